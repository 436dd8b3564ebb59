/*
 * Describes a scene parsed from JSON: an id and a nested Config holding two position values, read
 * from the "mobilex" and "mobiley" keys. Both keep the text from the JSON unchanged.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RInfoStampScene implements Serializable {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "config")
    private Config config;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "RInfoStampScene{" +
                "id='" + id + '\'' +
                ", config=" + config +
                '}';
    }

    /**
     * Nested so fastjson fills it from the "config" object; Serializable like its outer class so
     * the whole bean can be serialized.
     */
    public static class Config implements Serializable{
        @JSONField(name = "mobilex")
        String mobileX;
        @JSONField(name = "mobiley")
        String mobileY;

        public String getMobileX() {
            return mobileX;
        }

        public void setMobileX(String mobileX) {
            this.mobileX = mobileX;
        }

        public String getMobileY() {
            return mobileY;
        }

        public void setMobileY(String mobileY) {
            this.mobileY = mobileY;
        }

        /**
         * Quotes both values, so an absent value prints as 'null' in quotes.
         */
        @Override
        public String toString() {
            return "Config{" +
                    "mobileX='" + mobileX + '\'' +
                    ", mobileY='" + mobileY + '\'' +
                    '}';
        }
    }
}
