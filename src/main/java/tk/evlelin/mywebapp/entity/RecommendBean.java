/*
 * Holds the parsed carousel reply: a status code and a list of recommended anime, each with an id,
 * a name and a banner picture path.
 */
package tk.evlelin.mywebapp.entity;

import java.util.List;

/**
 * @Description: 轮播图实体类
 */
public class RecommendBean {
    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int AnimeID;
        private String AnimeName;
        /**
         * A server path without a leading slash.
         */
        private String RecommendCover;

        public int getAnimeID() {
            return AnimeID;
        }

        public String getAnimeName() {
            return AnimeName;
        }

        public String getRecommendCover() {
            return RecommendCover;
        }
    }
}
