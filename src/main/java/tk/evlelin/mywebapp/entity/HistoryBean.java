/*
 * Holds the parsed watch-history reply: a status code and one entry per anime, with its id, name,
 * state, episode count, the last watched episode's title and number, a time and a cover. The class
 * has only getters.
 */
package tk.evlelin.mywebapp.entity;

import java.util.List;

/**
 * @Description: 历史记录实体类
 */
public class HistoryBean {
    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int AnimeID;
        private String AnimeName;
        /**
         * The title of the episode watched last.
         */
        private String Title;
        private String State;
        private int Pages;
        /**
         * The number of the episode watched last.
         */
        private int Index;
        /**
         * The time stays a String, so no date parsing happens here.
         */
        private String Time;
        private String Cover;

        public int getAnimeID() {
            return AnimeID;
        }

        public String getAnimeName() {
            return AnimeName;
        }

        public String getTitle() {
            return Title;
        }

        public String getState() {
            return State;
        }

        public int getPages() {
            return Pages;
        }

        public int getIndex() {
            return Index;
        }

        public String getTime() {
            return Time;
        }

        public String getCover() {
            return Cover;
        }
    }
}
