/*
 * Plain data classes that Gson serialises into request bodies and fills from response JSON for the
 * puzzle comments API. Every request extends BaseRequest, so each serialised request carries
 * apiKey next to its own fields. Field names are used as the JSON keys, so renaming a field
 * changes what is sent or read.
 */
package com.obbebex.endgame.communication;

import java.util.List;

public class PuzzleCommentsApiParameters {

    public static class BaseRequest {
        public String apiKey = "YOUR_API_KEY";
    }

    public static class GetDiscussedPuzzlesRequest extends BaseRequest {
        public String userId;
    }

    public static class GetDiscussedPuzzleResponse {
        public List<DiscussedPuzzle> puzzles;
    }

    public static class DiscussedPuzzle {
        public String puzzleId;
        public String firstComment;
        public long updatedAtMs;
        public long lastCommentAtMs;

        /**
         * transient keeps isNew out of Gson's reading and writing, so it is local state that
         * starts true for every parsed puzzle.
         */
        public transient boolean isNew = true;
    }

    public static class AddPuzzleCommentRequest extends BaseRequest {
        public String userId;
        public String author;
        public String text;
        public String puzzleId;
        public String parentCommentKey;
    }

    public static class EditPuzzleCommentRequest extends BaseRequest {
        public String userId;
        public String author;
        public String text;
        public String commentKey;
    }

    public static class GetPuzzleCommentsRequest extends BaseRequest {
        public String puzzleId;
        public String userId;
    }

    public static class RemovePuzzleCommentRequest extends BaseRequest {
        public String userId;
        public String commentKey;
    }

    public static class RemovePuzzleFromDiscussedRequest extends BaseRequest {
        public String userId;
        public String puzzleId;
    }

    public static class GetPuzzleCommentsResponse {
        public List<Comment> comments;
        public long currentServerTimeMs;
    }

    public static class Comment {
        public String author;
        public String text;
        public String commentKey;
        public long createdAtMs; // millis
        /**
         * isSameUser is an int rather than a boolean, so it is read from the JSON as a number.
         */
        public int isSameUser;
        /**
         * childs holds nested replies of the same type, so comments form a tree of any depth.
         */
        public List<Comment> childs; // list of child comments
    }
}
