/*
 * Holds the response of the text-to-GIF request made through SMApiHelper.createGif. It has a meta
 * part with a status and a message, and a data part describing the generated image. Callers read
 * it through getters, and the setters let a deserializer or a caller fill it in.
 */
package com.evmeto.message.shanmeng.bean;

public class SMCreateGifBean {

    private MetaEntity meta;
    private DataEntity data;

    public void setMeta(MetaEntity meta) {
        this.meta = meta;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public MetaEntity getMeta() {
        return meta;
    }

    public DataEntity getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SMCreateGifBean{" +
                "meta=" + meta +
                ", data=" + data +
                '}';
    }

    /**
     * Has no toString of its own, so the outer toString prints the default Object text for it.
     */
    public static class MetaEntity {

        private int status;
        private String msg;

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class DataEntity {

        /**
         * The only object field in DataEntity, and null until set.
         */
        private String img;
        /**
         * The only floating-point field. The others are ints and stay 0 unless set.
         */
        private double time;
        private int width;
        private int height;
        private int filesize;

        public void setImg(String img) {
            this.img = img;
        }

        public void setTime(double time) {
            this.time = time;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setFilesize(int filesize) {
            this.filesize = filesize;
        }

        public String getImg() {
            return img;
        }

        public double getTime() {
            return time;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFilesize() {
            return filesize;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "img='" + img + '\'' +
                    ", time=" + time +
                    ", width=" + width +
                    ", height=" + height +
                    ", filesize=" + filesize +
                    '}';
        }
    }
}
