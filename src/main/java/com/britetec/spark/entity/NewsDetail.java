/*
 * Serializable model of one news article: id, title, source, publish time as a string, body
 * content and two int counters, plus the nested CommentBean for a comment and its replies. No
 * field here has a setter, so values can only arrive through deserialization or reflection. The
 * article itself holds no comment list, so comments travel as separate CommentBean objects.
 */
package com.britetec.spark.entity;

import java.io.Serializable;
import java.util.List;

public class NewsDetail implements Serializable {
    private String newsId;
    private String title;
    private String source;
    private String publishTime;
    private String content;
    private int isLike;
    private int noLike;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContent() {
        return content;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getNoLike() {
        return noLike;
    }

    /**
     * Static nested, so a CommentBean can be built and serialized without an enclosing NewsDetail.
     * likes is a String, not a number, so it must be parsed before any arithmetic.
     */
    public static class CommentBean implements Serializable {
        private String commentId;
        private String nickName;
        private String headerImg;
        private String commentTime;
        private String content;
        private String likes;
        private List<SubCommentBean> subComment;

        public String getCommentId() {
            return commentId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getContent() {
            return content;
        }

        public String getLikes() {
            return likes;
        }

        public List<SubCommentBean> getSubComment() {
            return subComment;
        }

        /**
         * One reply under a comment, carrying only the replier's name and text, with no id or
         * time.
         */
        public static class SubCommentBean implements Serializable {
            private String nickName;
            private String content;

            public String getNickName() {
                return nickName;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
