/*
 * Holds the fields of a ticket purchase that fastjson reads from JSON by key name, all kept as
 * strings. Each field starts as an empty string, and every setter passes its argument through
 * DYStrUtils.nullToEmpty before storing it.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;

public class BuyTicketBean implements Serializable {

    /**
     * The JSON key ticket_id fills the field named id, so getId and setId read and write the
     * ticket id.
     */
    @JSONField(name = "ticket_id")
    private String id = "";

    @JSONField(name = "balance")
    private String balance = "";


    @JSONField(name = "price")
    private String price = "";

    public String getPrice(){
        return price;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = DYStrUtils.nullToEmpty(balance);
    }

    public void setPrice(String price){this.price = DYStrUtils.nullToEmpty(price);}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = DYStrUtils.nullToEmpty(id);
    }

    @Override
    public String toString() {
        // The log text carries the label SWORD--TicketSuccessBean rather than the class name, so
        // look for that label when searching logs.
        return "SWORD--TicketSuccessBean{" +
                "id='" + id + '\'' +
                ", balance='" + balance + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
