/*
 * Holds the parsed reply for a user's collection: a status code and a list of entries, each with
 * an anime id, name and cover that MyCollectionBaseAdapter shows.
 */
package tk.evlelin.mywebapp.entity;

import java.util.List;

/**
 * @Description: 收藏实体类
 */
public class CollectionBean {
    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int AnimeID;
        private String AnimeName;
        private String Cover;

        public int getAnimeID() {
            return AnimeID;
        }

        public String getAnimeName() {
            return AnimeName;
        }

        public String getCover() {
            return Cover;
        }
    }
}
