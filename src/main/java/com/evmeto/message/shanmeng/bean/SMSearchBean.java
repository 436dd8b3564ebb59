/*
 * Holds the result of SMApiHelper.searchByKeyword: a meta status, the keyword, paging counts and a
 * list of found GIFs. GifExpressionAdapter takes the DataEntity list and reads each entry's
 * getOrigin().getGif() to pick the URL it loads. Nested entities hold plain fields with getters
 * and setters and do no work. Primitive fields stay 0 and object fields stay null until set.
 */
package com.evmeto.message.shanmeng.bean;

import java.util.List;

public class SMSearchBean {

    private MetaEntity meta;
    private String keyword;
    private PaginationEntity pagination;
    /**
     * May be null. GifExpressionAdapter.setData accepts null and then shows zero items.
     */
    private List<DataEntity> data;

    public void setMeta(MetaEntity meta) {
        this.meta = meta;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPagination(PaginationEntity pagination) {
        this.pagination = pagination;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public MetaEntity getMeta() {
        return meta;
    }

    public String getKeyword() {
        return keyword;
    }

    public PaginationEntity getPagination() {
        return pagination;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * The meta and pagination entities have no toString, so they print as default Object text
     * here.
     */
    @Override
    public String toString() {
        return "SMSearchBean{" +
                "meta=" + meta +
                ", keyword='" + keyword + '\'' +
                ", pagination=" + pagination +
                ", data=" + data +
                '}';
    }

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

    /**
     * Four int counters for the paged result. Nothing in this class checks that they agree with
     * the size of data.
     */
    public static class PaginationEntity {

        private int totalCount;
        private int totalPage;
        private int count;
        private int offset;

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getCount() {
            return count;
        }

        public int getOffset() {
            return offset;
        }
    }

    /**
     * One found GIF, with origin and thumb renditions plus id, md5 and size fields.
     */
    public static class DataEntity {

        /**
         * GifExpressionAdapter dereferences this and its gif URL without null checks, so entries
         * passed to it need both set.
         */
        private OriginEntity origin;
        private ThumbEntity thumb;
        private String id;
        private String md5;
        private int filesize;

        public void setOrigin(OriginEntity origin) {
            this.origin = origin;
        }

        public void setThumb(ThumbEntity thumb) {
            this.thumb = thumb;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setFilesize(int filesize) {
            this.filesize = filesize;
        }

        public OriginEntity getOrigin() {
            return origin;
        }

        public ThumbEntity getThumb() {
            return thumb;
        }

        public String getId() {
            return id;
        }

        public String getMd5() {
            return md5;
        }

        public int getFilesize() {
            return filesize;
        }

        /**
         * Origin and thumb have no toString, so they print as default Object text.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "origin=" + origin +
                    ", thumb=" + thumb +
                    ", id='" + id + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", filesize=" + filesize +
                    '}';
        }

        /**
         * Same fields as ThumbEntity but a separate type. Only the gif field of this one is read
         * by GifExpressionAdapter.
         */
        public static class OriginEntity {

            private String gif;
            private String webp;
            private int w;
            private int h;

            public void setGif(String gif) {
                this.gif = gif;
            }

            public void setWebp(String webp) {
                this.webp = webp;
            }

            public void setW(int w) {
                this.w = w;
            }

            public void setH(int h) {
                this.h = h;
            }

            public String getGif() {
                return gif;
            }

            public String getWebp() {
                return webp;
            }

            public int getW() {
                return w;
            }

            public int getH() {
                return h;
            }
        }

        /**
         * Carries the same four fields as OriginEntity.
         */
        public static class ThumbEntity {

            private String gif;
            private String webp;
            private int w;
            private int h;

            public void setGif(String gif) {
                this.gif = gif;
            }

            public void setWebp(String webp) {
                this.webp = webp;
            }

            public void setW(int w) {
                this.w = w;
            }

            public void setH(int h) {
                this.h = h;
            }

            public String getGif() {
                return gif;
            }

            public String getWebp() {
                return webp;
            }

            public int getW() {
                return w;
            }

            public int getH() {
                return h;
            }
        }
    }
}
