/*
 * Holds the parsed reply for one episode. The data part has the episode's id and title, both as
 * strings, and a list of play URLs.
 */
package tk.evlelin.mywebapp.entity;

import java.util.List;

/**
 * @Description: 当前剧集实体类
 */
public class VideoInfoBean {
    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String VideoID;
        private String VideoTitle;
        /**
         * This class holds a list of URLs and does not choose among them.
         */
        private List<VideoUrlsBean> VideoUrls;

        public String getVideoID() {
            return VideoID;
        }

        public String getVideoTitle() {
            return VideoTitle;
        }

        public List<VideoUrlsBean> getVideoUrls() {
            return VideoUrls;
        }
    }

    public static class VideoUrlsBean {
        /**
         * A path on the server starting with "/", or a full link.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
