/*
 * Holds the parsed episode list: a status code and one entry per episode with its anime id,
 * episode id and title, which VideoPageBaseAdapter shows as the grid text.
 */
package tk.evlelin.mywebapp.entity;

import java.util.List;

/**
 * @Description: 剧集列表实体类
 */
public class VideoBean {
    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int AnimeID;
        private int VideoID;
        private String VideoTitle;

        public int getAnimeID() {
            return AnimeID;
        }

        public int getVideoID() {
            return VideoID;
        }

        public String getVideoTitle() {
            return VideoTitle;
        }
    }
}
