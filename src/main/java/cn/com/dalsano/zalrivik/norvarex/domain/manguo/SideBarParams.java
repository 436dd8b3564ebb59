/*
 * Groups the display item with its tag and group ids for a side bar; toString prints the bean,
 * tagId and dgId but leaves extraInfo out.
 */
package cn.com.dalsano.zalrivik.norvarex.domain.manguo;

public class SideBarParams {

    public ManguoBean manguoBean;

    public String tagId;
    public String dgId;
    public String extraInfo;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(" manguoBean : ").append(manguoBean);
        sb.append(", tagId : ").append(tagId);
        sb.append(", dgId : ").append(dgId);
        sb.append(" } ");
        return sb.toString();
    }
}
