/*
 * Gson model for the anime list reply: a numeric code plus a data array whose elements become
 * DataBean objects. AnimeFragment parses each reply into it and hands getData() to MyBaseAdapter.
 * The adapter reads only the cover, state and name, and the click handler reads AnimeID.
 */
package tk.evlelin.mywebapp.entity;

import java.util.List;

/**
 * @Description: 动画实体类
 */
public class AnimeBean {
    /**
     * Status code of the reply. Nothing shown here checks it, so whether anything is rendered
     * depends only on data being present.
     */
    private int code;
    /**
     * Null when the reply has no data field, which AnimeFragment treats as nothing to show.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Field names are matched to JSON keys exactly as written, including the capitalised ones,
     * because no naming annotations or policy appear here; renaming a field silently drops its
     * value. Fields declared as Object take whatever JSON value arrives, which Gson turns into a
     * String, Double, Boolean, List or Map.
     */
    public static class DataBean {
        private int AnimeID;
        private String Cover;
        private Object Area;
        /**
         * Stays 0 when the key is absent from the reply.
         */
        private int pages;
        private String LaunchDate;
        /**
         * May be null, in which case the grid hides its count label; otherwise it can carry span
         * markup that sets the label colour.
         */
        private String state;
        private Object Type;
        private String AnimeName;
        private Object Unix;
        private Object Introduction;
        private String LastUpdateTime;

        public String getCover() {
            return Cover;
        }

        public void setCover(String cover) {
            Cover = cover;
        }

        public Object getArea() {
            return Area;
        }

        public void setArea(Object area) {
            Area = area;
        }

        public int getAnimeID() {
            return AnimeID;
        }

        public void setAnimeID(int AnimeID) {
            this.AnimeID = AnimeID;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public String getLaunchDate() {
            return LaunchDate;
        }

        public void setLaunchDate(String LaunchDate) {
            this.LaunchDate = LaunchDate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public Object getType() {
            return Type;
        }

        public void setType(Object Type) {
            this.Type = Type;
        }

        public String getAnimeName() {
            return AnimeName;
        }

        public void setAnimeName(String AnimeName) {
            this.AnimeName = AnimeName;
        }

        public Object getUnix() {
            return Unix;
        }

        public void setUnix(Object Unix) {
            this.Unix = Unix;
        }

        public Object getIntroduction() {
            return Introduction;
        }

        public void setIntroduction(Object Introduction) {
            this.Introduction = Introduction;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }

        public void setLastUpdateTime(String LastUpdateTime) {
            this.LastUpdateTime = LastUpdateTime;
        }
    }
}
