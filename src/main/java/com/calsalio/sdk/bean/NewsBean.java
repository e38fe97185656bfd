/*
 * Holds one page of news: the total count across all pages and this page's items, each with an id,
 * title, author, release time and link text.
 */
package com.calsalio.sdk.bean;

import java.util.List;

/**
 * One page of third-app-get-news.
 */
public class NewsBean {

    private int totalCount;
    /**
     * Null when the page had no items list; its size can be smaller than totalCount.
     */
    private List<ItemsBean> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private long id;
        private String title;
        private String author;
        /**
         * Kept as unparsed text.
         */
        private String releaseTime;
        /** the article URL */
        private String cateName;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getCateName() {
            return cateName;
        }
    }
}
