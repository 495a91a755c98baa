/*
 * Stores the trainer's local data in one SQLite database: a history of played puzzles, a single
 * statistics row, favorite puzzles and the time each puzzle's comments were opened. onCreate
 * builds the whole version-5 schema in one go, while onUpgrade adds the same tables and columns
 * step by step for older installs. saveGame is the only writer of history: in one transaction it
 * inserts the game, trims history to 500 rows, recomputes statistics from what loadStatistics
 * returns and reports them to analytics. Read methods turn cursor rows into HistoryItem and
 * FavoriteItem objects through readGame and readFavorite. The query and update methods are
 * synchronized on this instance, except loadStatistics, which saveGame calls while already holding
 * that lock.
 */
package com.obbebex.endgame.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.SparseArray;

import com.obbebex.endgame.model.FavoriteItem;
import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.model.IndexedTime;
import com.obbebex.endgame.model.PuzzleStats;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.CountFormatter;
import com.obbebex.endgame.utils.EventBuilder;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class PuzzleDatabase extends SQLiteOpenHelper {

    /**
     * Schema version 5: a new install runs onCreate, and an existing file with a lower version
     * runs onUpgrade with its old version.
     */
    public PuzzleDatabase(Context context) {
        super(context, "EndGameTrainer.db", null, 5);
    }

    /**
     * Builds the full current schema directly. Any change here must match the sum of the onUpgrade
     * steps, or fresh and upgraded installs end up with different tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three wrong-move columns are the only nullable ones, because a game may have no
        // wrong move; readGame checks them with isNull before reading.
        db.execSQL("CREATE TABLE " + Table.HISTORY + '(' +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                HistoryColumn.FEN_PUZZLE_ID + " INTEGER NOT NULL, " +
                HistoryColumn.FEN_MOVE_HISTORY + " TEXT NOT NULL, " +
                HistoryColumn.SCORE + " REAL NOT NULL, " +
                HistoryColumn.SCORE_PROGRESS + " REAL NOT NULL, " +
                HistoryColumn.IS_SUCCESS + " INTEGER NOT NULL, " +
                HistoryColumn.WRONG_USER_MOVE_FROM + " INTEGER, " +
                HistoryColumn.WRONG_USER_MOVE_TO + " INTEGER, " +
                HistoryColumn.WRONG_USER_MOVE_INDEX + " INTEGER, " +
                HistoryColumn.TIMESTAMP + " INTEGER NOT NULL)");

        // Holds the aggregate statistics. saveGame always writes it with _ID 1 and a replace on
        // conflict, so in practice it has one row.
        db.execSQL("CREATE TABLE " + Table.STATISTICS + " ( " +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                StatisticsColumn.LOST_PUZZLES + " INTEGER NOT NULL, " +
                StatisticsColumn.WON_PUZZLES + " INTEGER NOT NULL, " +
                StatisticsColumn.SCORE + " REAL NOT NULL, " +
                StatisticsColumn.MAX_SCORE + " REAL NOT NULL, " +
                StatisticsColumn.MIN_SCORE + " REAL NOT NULL, " +
                StatisticsColumn.PUZZLES_COUNT_SOLVED_LAST_DAY + " INTEGER NOT NULL, " +
                StatisticsColumn.PUZZLES_COUNT_SUCCEED_SOLVED_LAST_DAY + " INTEGER NOT NULL, " +
                StatisticsColumn.CURRENT_PUZZLE_COUNT_IN_ROW + " INTEGER NOT NULL, " +
                StatisticsColumn.DAILY_HIGHEST_PUZZLE_COUNT + " INTEGER NOT NULL, " +
                StatisticsColumn.DAILY_HIGHEST_SUCCEED_PUZZLE_COUNT + " INTEGER NOT NULL, " +
                StatisticsColumn.HIGHEST_PUZZLE_COUNT_IN_ROW + " INTEGER NOT NULL,  " +
                StatisticsColumn.LAST_UPDATE_DATE + " INTEGER NOT NULL  )");

        createFavoritesTable(db);
        createPuzzleCommentsTable(db);
    }

    /**
     * Each block runs when the upgrade crosses the version that introduced its change. The
     * statistics table must be created before the version-5 ALTERs run. For example, an upgrade
     * from 3 to 5 creates the six-column table, adds seven columns, skips the favorites block (3 <
     * 3 is false) and creates the comments table. An upgrade from 2 also creates favorites.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 4 && newVersion >= 4) {
            db.execSQL("CREATE TABLE " + Table.STATISTICS + " ( " +
                    BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    StatisticsColumn.LOST_PUZZLES + " INTEGER NOT NULL, " +
                    StatisticsColumn.WON_PUZZLES + " INTEGER NOT NULL, " +
                    StatisticsColumn.SCORE + " REAL NOT NULL, " +
                    StatisticsColumn.MAX_SCORE + " REAL NOT NULL, " +
                    StatisticsColumn.MIN_SCORE + " REAL NOT NULL  )");
        }

        // Each added column is NOT NULL, so it needs DEFAULT 0 to fill rows that already exist. An
        // existing row thus gets a LAST_UPDATE_DATE of 0, which loadStatistics turns into the
        // epoch date, so the next saveGame counts as a new day.
        if (oldVersion < 5 && newVersion >= 5) {
            String table = Table.STATISTICS.toString();
            String puzzlesCountSolvedLastDay = "ALTER TABLE " + table + " ADD COLUMN " + StatisticsColumn.PUZZLES_COUNT_SOLVED_LAST_DAY + " INTEGER NOT NULL DEFAULT 0";
            String dailyHighestPuzzleCount = "ALTER TABLE " + table + " ADD COLUMN " + StatisticsColumn.DAILY_HIGHEST_PUZZLE_COUNT + " INTEGER NOT NULL DEFAULT 0";
            String highestPuzzleCountInRow = "ALTER TABLE " + table + " ADD COLUMN " + StatisticsColumn.HIGHEST_PUZZLE_COUNT_IN_ROW + " INTEGER NOT NULL DEFAULT 0";
            String lastUpdateDate = "ALTER TABLE " + table + " ADD COLUMN " + StatisticsColumn.LAST_UPDATE_DATE + " INTEGER NOT NULL DEFAULT 0";
            String puzzlesCountSucceedSolvedLastDay = "ALTER TABLE " + table + " ADD COLUMN " + StatisticsColumn.PUZZLES_COUNT_SUCCEED_SOLVED_LAST_DAY + " INTEGER NOT NULL DEFAULT 0";
            String dailyHighestSucceedPuzzleCount = "ALTER TABLE " + table + " ADD COLUMN " + StatisticsColumn.DAILY_HIGHEST_SUCCEED_PUZZLE_COUNT + " INTEGER NOT NULL DEFAULT 0";
            String currentPuzzleCountInRow = "ALTER TABLE " + table + " ADD COLUMN " + StatisticsColumn.CURRENT_PUZZLE_COUNT_IN_ROW + " INTEGER NOT NULL DEFAULT 0";

            db.execSQL(puzzlesCountSolvedLastDay);
            db.execSQL(dailyHighestPuzzleCount);
            db.execSQL(highestPuzzleCountInRow);
            db.execSQL(lastUpdateDate);
            db.execSQL(puzzlesCountSucceedSolvedLastDay);
            db.execSQL(dailyHighestSucceedPuzzleCount);
            db.execSQL(currentPuzzleCountInRow);
        }

        if (oldVersion < 3 && newVersion >= 3) {
            createFavoritesTable(db);
        }

        if (oldVersion < 4 && newVersion >= 4) {
            createPuzzleCommentsTable(db);
        }
    }

    /**
     * The puzzle id is the primary key, so each puzzle has at most one row. saveCommentOpenAt
     * relies on this to overwrite with CONFLICT_REPLACE.
     */
    private static void createPuzzleCommentsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Table.PUZZLE_COMMENTS_OPEN_AT + '(' + PuzzleCommentColumn.PUZZLE_ID + " INTEGER PRIMARY KEY, " + PuzzleCommentColumn.COMMENT_OPEN_AT + " INTEGER NOT NULL)");
    }

    /**
     * The two unique indexes allow a puzzle to be favorited once and a name to be used once. A
     * duplicate makes addFavorite's insertOrThrow throw instead of adding a second row.
     */
    private static void createFavoritesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Table.FAVORITE_PUZZLES + '(' +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                FavoriteColumn.NAME + " TEXT NOT NULL, " +
                FavoriteColumn.PUZZLE_ID + " INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX " + Table.FAVORITE_PUZZLES + "_" + FavoriteColumn.PUZZLE_ID + "_index ON " + Table.FAVORITE_PUZZLES + "(" + FavoriteColumn.PUZZLE_ID + ")");
        db.execSQL("CREATE UNIQUE INDEX " + Table.FAVORITE_PUZZLES + "_" + FavoriteColumn.NAME + "_index ON " + Table.FAVORITE_PUZZLES + "(" + FavoriteColumn.NAME + ")");
    }

    /**
     * Records a finished game and updates the statistics row. The history timestamp is the insert
     * time, not a value taken from the item.
     */
    public synchronized void saveGame(HistoryItem gameItem) {
        ContentValues gameValues = new ContentValues();

        gameValues.put(HistoryColumn.FEN_PUZZLE_ID.toString(), gameItem.puzzleId);
        gameValues.put(HistoryColumn.IS_SUCCESS.toString(), gameItem.solved ? 1 : 0);
        gameValues.put(HistoryColumn.FEN_MOVE_HISTORY.toString(), gameItem.moveHistory);
        gameValues.put(HistoryColumn.SCORE.toString(), gameItem.score);
        gameValues.put(HistoryColumn.SCORE_PROGRESS.toString(), gameItem.scoreProgress);
        gameValues.put(HistoryColumn.TIMESTAMP.toString(), new Date().getTime());
        gameValues.put(HistoryColumn.WRONG_USER_MOVE_FROM.toString(), gameItem.wrongMoveFrom);
        gameValues.put(HistoryColumn.WRONG_USER_MOVE_TO.toString(), gameItem.wrongMoveTo);
        gameValues.put(HistoryColumn.WRONG_USER_MOVE_INDEX.toString(), gameItem.wrongMoveIndex);

        SQLiteDatabase db = getWritableDatabase();
        try {
            // The history insert, the trim and the statistics replace commit together. If anything
            // throws before setTransactionSuccessful, including the analytics calls,
            // endTransaction rolls all three back.
            db.beginTransaction();

            db.insert(Table.HISTORY.toString(), null, gameValues);

            // Once insert is complete, remove stale game items.
            trimHistory(db);

            float userResult = gameItem.score;

            boolean solved = gameItem.solved;
            // This reads through the same connection inside the open transaction, so it sees the
            // current statistics row. With no row yet it returns a PuzzleStats with default field
            // values, and the first game builds on those.
            PuzzleStats previousStats = loadStatistics();

            PuzzleStats fullStatistics = new PuzzleStats();
            fullStatistics.failed = previousStats.failed + (solved ? 0 : 1);
            fullStatistics.maxScore = Math.max(previousStats.maxScore, userResult);
            fullStatistics.minScore = Math.min(previousStats.minScore, userResult);
            fullStatistics.solved = previousStats.solved + (solved ? 1 : 0);
            // The stored score is the latest game's score, not a running total; only max and min
            // fold in earlier values.
            fullStatistics.score = userResult;
            fullStatistics.lastPlayed = new Date();

            // A win extends the streak and a loss resets it. For example, a previous streak of 3
            // with a best of 5 gives 4 and 5 after a win, and 0 and 5 after a loss.
            fullStatistics.streak = solved ? previousStats.streak + 1 : 0;
            fullStatistics.bestStreak = Math.max(fullStatistics.streak, previousStats.bestStreak);

            Date previousDate = previousStats.lastPlayed;
            Date currentDate = fullStatistics.lastPlayed;

            // Compares the year, month and day in the default Calendar time zone. With no previous
            // date the game counts as a new day.
            boolean isSameDay = false;
            if (previousDate != null) {
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTime(currentDate);
                int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                int currentMonth = currentCalendar.get(Calendar.MONTH);
                int currentYear = currentCalendar.get(Calendar.YEAR);

                Calendar previousCalendar = Calendar.getInstance();
                previousCalendar.setTime(previousDate);
                int previousDay = previousCalendar.get(Calendar.DAY_OF_MONTH);
                int previousMonth = previousCalendar.get(Calendar.MONTH);
                int previousYear = previousCalendar.get(Calendar.YEAR);

                isSameDay = currentYear == previousYear && currentMonth == previousMonth && currentDay == previousDay;
            }

            // all daily values will be reset
            if (!isSameDay) {
                fullStatistics.playedToday = 1;
                fullStatistics.solvedToday = solved ? 1 : 0;
            } else {
                fullStatistics.playedToday = previousStats.playedToday + 1;
                fullStatistics.solvedToday = solved ? previousStats.solvedToday + 1 : previousStats.solvedToday;
            }
            // The daily records are compared only after today's counters are final. For example,
            // solvedToday 4 against a stored best of 3 raises dailyHighestSolved to 4.
            fullStatistics.dailyHighestSolved = Math.max(fullStatistics.solvedToday, previousStats.dailyHighestSolved);
            fullStatistics.dailyHighestPlayed = Math.max(fullStatistics.playedToday, previousStats.dailyHighestPlayed);

            ContentValues statisticsValues = new ContentValues();

            // A fixed id combined with CONFLICT_REPLACE overwrites the same row each time instead
            // of appending, and loadStatistics reads only the first row.
            statisticsValues.put(BaseColumns._ID, 1);

            statisticsValues.put(StatisticsColumn.SCORE.toString(), fullStatistics.score);
            statisticsValues.put(StatisticsColumn.LOST_PUZZLES.toString(), fullStatistics.failed);
            statisticsValues.put(StatisticsColumn.MAX_SCORE.toString(), fullStatistics.maxScore);
            statisticsValues.put(StatisticsColumn.MIN_SCORE.toString(), fullStatistics.minScore);
            statisticsValues.put(StatisticsColumn.WON_PUZZLES.toString(), fullStatistics.solved);
            statisticsValues.put(StatisticsColumn.PUZZLES_COUNT_SOLVED_LAST_DAY.toString(), fullStatistics.playedToday);
            statisticsValues.put(StatisticsColumn.PUZZLES_COUNT_SUCCEED_SOLVED_LAST_DAY.toString(), fullStatistics.solvedToday);
            statisticsValues.put(StatisticsColumn.CURRENT_PUZZLE_COUNT_IN_ROW.toString(), fullStatistics.streak);
            statisticsValues.put(StatisticsColumn.DAILY_HIGHEST_PUZZLE_COUNT.toString(), fullStatistics.dailyHighestPlayed);
            statisticsValues.put(StatisticsColumn.HIGHEST_PUZZLE_COUNT_IN_ROW.toString(), fullStatistics.bestStreak);
            statisticsValues.put(StatisticsColumn.DAILY_HIGHEST_SUCCEED_PUZZLE_COUNT.toString(), fullStatistics.dailyHighestSolved);
            statisticsValues.put(StatisticsColumn.LAST_UPDATE_DATE.toString(), fullStatistics.lastPlayed.getTime());
            db.insertWithOnConflict(Table.STATISTICS.toString(), null, statisticsValues, SQLiteDatabase.CONFLICT_REPLACE);

            // The analytics value is the score times ten, rounded, so a score of 12.34 is sent as
            // 123.
            AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Rating Statistics", "Score Value (v1)",
                    "Total Games: lost: " + CountFormatter.format(fullStatistics.failed) + ", won: " + CountFormatter.format(fullStatistics.solved),
                    Math.round(fullStatistics.score * 10.0)).build());

            if (solved) {
                AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Rating Statistics", "Score Value Per Wins (v1)",
                        "Total Games: " + CountFormatter.format(fullStatistics.solved),
                        Math.round(fullStatistics.score * 10.0)).build());
            } else {
                AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Rating Statistics", "Score Value Per Lost (v1)",
                        "Total Games: " + CountFormatter.format(fullStatistics.failed),
                        Math.round(fullStatistics.score * 10.0)).build());
            }

            // Marks the work for commit; without this, endTransaction in the finally block would
            // discard the insert and the statistics update.
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns every stored game in ascending _ID order, which is insertion order. Trimming in
     * saveGame keeps this at no more than 500 items.
     */
    public synchronized List<HistoryItem> getAllGames() {

        SQLiteDatabase db = getReadableDatabase();

        List<HistoryItem> games = new ArrayList<HistoryItem>();

        // new String[]{"*"} selects all columns, which readGame needs because it looks up each
        // history column by name.
        Cursor gameCursor = db.query(Table.HISTORY.toString(), new String[]{"*"}, null, null, null, null, BaseColumns._ID);
        while (gameCursor.moveToNext()) {
            HistoryItem item = readGame(gameCursor);

            games.add(item);
        }
        gameCursor.close();
        return games;
    }

    /**
     * Maps the current cursor row to a HistoryItem. The cursor must include all history columns.
     * The wrong-move fields are set only when their column is non-null; otherwise they keep
     * HistoryItem's defaults.
     */
    private synchronized HistoryItem readGame(Cursor gameCursor) {

        HistoryItem historyItem = new HistoryItem();

        historyItem.puzzleRowId = gameCursor.getLong(gameCursor.getColumnIndex(BaseColumns._ID));
        historyItem.puzzleId = gameCursor.getLong(gameCursor.getColumnIndex(HistoryColumn.FEN_PUZZLE_ID.toString()));

        historyItem.moveHistory = gameCursor.getString(gameCursor.getColumnIndex(HistoryColumn.FEN_MOVE_HISTORY.toString()));
        historyItem.score = gameCursor.getFloat(gameCursor.getColumnIndex(HistoryColumn.SCORE.toString()));
        historyItem.scoreProgress = gameCursor.getFloat(gameCursor.getColumnIndex(HistoryColumn.SCORE_PROGRESS.toString()));
        historyItem.solved = gameCursor.getInt(gameCursor.getColumnIndex(HistoryColumn.IS_SUCCESS.toString())) != 0;
        historyItem.playedDate = new Date(gameCursor.getLong(gameCursor.getColumnIndex(HistoryColumn.TIMESTAMP.toString())));

        int userWrongMoveIndex = gameCursor.getColumnIndex(HistoryColumn.WRONG_USER_MOVE_FROM.toString());
        if (!gameCursor.isNull(userWrongMoveIndex)) {
            historyItem.wrongMoveFrom = gameCursor.getShort(userWrongMoveIndex);
        }
        userWrongMoveIndex = gameCursor.getColumnIndex(HistoryColumn.WRONG_USER_MOVE_TO.toString());
        if (!gameCursor.isNull(userWrongMoveIndex)) {
            historyItem.wrongMoveTo = gameCursor.getShort(userWrongMoveIndex);
        }
        userWrongMoveIndex = gameCursor.getColumnIndex(HistoryColumn.WRONG_USER_MOVE_INDEX.toString());
        if (!gameCursor.isNull(userWrongMoveIndex)) {
            historyItem.wrongMoveIndex = gameCursor.getShort(userWrongMoveIndex);
        }
        return historyItem;
    }

    // Keeps only the 500 most recent history rows.
    private synchronized void trimHistory(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an id, so the 500 highest ids are the 500 newest games. For
        // example, with ids 1 to 501, only row 1 is deleted.
        db.execSQL("DELETE FROM " + Table.HISTORY +
                " WHERE " + BaseColumns._ID + " NOT IN (SELECT " +
                BaseColumns._ID + " FROM " + Table.HISTORY + " ORDER BY " + BaseColumns._ID +
                " DESC LIMIT " + 500 + ")");
    }

    /**
     * Counts the history rows; after any saveGame this is at most 500.
     */
    public synchronized long countGames() {
        SQLiteDatabase db = getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, Table.HISTORY.toString());
    }

    /**
     * Looks up one game by its history row id, returning null when no such row exists, for example
     * after it was trimmed.
     */
    public synchronized HistoryItem getGame(long gameId) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor gameCursor = db.query(Table.HISTORY.toString(), new String[]{"*"}, BaseColumns._ID + "=" + gameId, null, null, null, BaseColumns._ID);
        HistoryItem item = null;
        if (gameCursor.moveToNext()) {
            item = readGame(gameCursor);
        }
        gameCursor.close();
        return item;
    }

    /**
     * The newest game is the one with the highest _ID. This returns null when the history is
     * empty.
     */
    public synchronized HistoryItem getLatestGame() {
        SQLiteDatabase db = getReadableDatabase();

        Cursor gameCursor = db.query(Table.HISTORY.toString(), new String[]{"*"}, null, null, null, null, BaseColumns._ID + " desc", "1");
        HistoryItem item = null;
        if (gameCursor.moveToNext()) {
            item = readGame(gameCursor);
        }
        gameCursor.close();
        return item;
    }

    /**
     * Reports whether the rows with ids one below and one above the selected id exist, as
     * result[0] and result[1]. For example, for id 10 it queries ids 9 and 11. A gap left by
     * trimming gives false even if older rows exist further away.
     */
    public synchronized boolean[] hasAdjacentGames(long selectedItemId) {
        SQLiteDatabase db = getReadableDatabase();
        boolean[] result = new boolean[2];

        Cursor adjacentGamesCursor = db.query(Table.HISTORY.toString(), new String[]{BaseColumns._ID},
                BaseColumns._ID + " in (" + (selectedItemId - 1) + ", " + (selectedItemId + 1) + ")", null, null, null, BaseColumns._ID);
        while (adjacentGamesCursor.moveToNext()) {

            long gameId = adjacentGamesCursor.getLong(adjacentGamesCursor.getColumnIndex(BaseColumns._ID));

            if (gameId == selectedItemId - 1) {

                result[0] = true;
            } else if (gameId == selectedItemId + 1) {

                result[1] = true;
            }
        }
        adjacentGamesCursor.close();
        return result;
    }

    /**
     * Reads the first statistics row into a fresh PuzzleStats, or returns it with default values
     * when the table is empty. It is not synchronized and is called from saveGame within that
     * method's transaction.
     */
    public PuzzleStats loadStatistics() {
        SQLiteDatabase db = getWritableDatabase();
        PuzzleStats userStats = new PuzzleStats();

        Cursor statisticsCursor = db.query(Table.STATISTICS.toString(), new String[]{"*"}, null, null, null, null, null);
        if (statisticsCursor.moveToNext()) {
            userStats.score = statisticsCursor.getFloat(statisticsCursor.getColumnIndex(StatisticsColumn.SCORE.toString()));
            userStats.failed = statisticsCursor.getInt(statisticsCursor.getColumnIndex(StatisticsColumn.LOST_PUZZLES.toString()));
            userStats.maxScore = statisticsCursor.getFloat(statisticsCursor.getColumnIndex(StatisticsColumn.MAX_SCORE.toString()));
            userStats.minScore = statisticsCursor.getFloat(statisticsCursor.getColumnIndex(StatisticsColumn.MIN_SCORE.toString()));
            userStats.solved = statisticsCursor.getInt(statisticsCursor.getColumnIndex(StatisticsColumn.WON_PUZZLES.toString()));

            userStats.playedToday = statisticsCursor.getInt(statisticsCursor.getColumnIndex(StatisticsColumn.PUZZLES_COUNT_SOLVED_LAST_DAY.toString()));
            userStats.solvedToday = statisticsCursor.getInt(statisticsCursor.getColumnIndex(StatisticsColumn.PUZZLES_COUNT_SUCCEED_SOLVED_LAST_DAY.toString()));
            userStats.streak = statisticsCursor.getInt(statisticsCursor.getColumnIndex(StatisticsColumn.CURRENT_PUZZLE_COUNT_IN_ROW.toString()));
            userStats.dailyHighestPlayed = statisticsCursor.getInt(statisticsCursor.getColumnIndex(StatisticsColumn.DAILY_HIGHEST_PUZZLE_COUNT.toString()));
            userStats.bestStreak = statisticsCursor.getInt(statisticsCursor.getColumnIndex(StatisticsColumn.HIGHEST_PUZZLE_COUNT_IN_ROW.toString()));
            userStats.dailyHighestSolved = statisticsCursor.getInt(statisticsCursor.getColumnIndex(StatisticsColumn.DAILY_HIGHEST_SUCCEED_PUZZLE_COUNT.toString()));
            // A value of 0, as left by the version-5 upgrade, becomes the epoch date rather than
            // null.
            userStats.lastPlayed = new Date(statisticsCursor.getLong(statisticsCursor.getColumnIndex(StatisticsColumn.LAST_UPDATE_DATE.toString())));

        }
        statisticsCursor.close();
        return userStats;
    }

    /**
     * Stores when the comments for a puzzle were opened. CONFLICT_REPLACE on the primary key
     * replaces any earlier time for the same puzzle.
     */
    public synchronized void saveCommentOpenAt(int puzzleId, long commentOpenAt) {
        SQLiteDatabase db = getWritableDatabase();

        IndexedTime indexedTime = new IndexedTime(puzzleId, commentOpenAt);

        ContentValues commentValues = new ContentValues();
        commentValues.put(PuzzleCommentColumn.COMMENT_OPEN_AT.toString(), indexedTime.time);
        commentValues.put(PuzzleCommentColumn.PUZZLE_ID.toString(), indexedTime.index);
        db.insertWithOnConflict(Table.PUZZLE_COMMENTS_OPEN_AT.toString(), null, commentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the stored time for one puzzle, or 0 when none was saved, so callers cannot tell a
     * stored 0 from a missing row.
     */
    public synchronized long getCommentOpenAt(int puzzleId) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(Table.PUZZLE_COMMENTS_OPEN_AT.toString(),
                new String[]{PuzzleCommentColumn.COMMENT_OPEN_AT.toString()},
                PuzzleCommentColumn.PUZZLE_ID + "=" + puzzleId,
                null, null, null, null);
        long commentOpenAt = 0;
        if (cursor.moveToNext()) {
            commentOpenAt = cursor.getLong(0);
        }
        cursor.close();
        return commentOpenAt;
    }

    /**
     * Loads stored times for many puzzles in one query and keys them by puzzle id. Ids with no row
     * are absent from the result rather than set to 0.
     */
    public synchronized SparseArray<Long> getCommentsOpenAt(int[] puzzleIds) {
        SQLiteDatabase db = getWritableDatabase();

        SparseArray<Long> commentsAt = new SparseArray<Long>();

        StringBuilder question = new StringBuilder();
        question.append(PuzzleCommentColumn.PUZZLE_ID).append(" in (");
        // Builds a literal IN list; for example, ids {3, 7} give "PUZZLE_ID in (3, 7)".
        for (int i = 0; i < puzzleIds.length; i++) {
            if (i > 0) {
                question.append(", ");
            }
            question.append(puzzleIds[i]);
        }
        question.append(')');

        Cursor cursor = db.query(Table.PUZZLE_COMMENTS_OPEN_AT.toString(),
                new String[]{PuzzleCommentColumn.PUZZLE_ID.toString(), PuzzleCommentColumn.COMMENT_OPEN_AT.toString()},
                question.toString(),
                null, null, null, null);

        while (cursor.moveToNext()) {
            commentsAt.put(cursor.getInt(0), cursor.getLong(1));
        }
        cursor.close();
        return commentsAt;
    }

    /**
     * @param favorite Favorite item to be inserted
     */
    public synchronized void addFavorite(FavoriteItem favorite) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FavoriteColumn.NAME.toString(), favorite.name);
        values.put(FavoriteColumn.PUZZLE_ID.toString(), favorite.puzzleId);
        long seq = db.insertOrThrow(Table.FAVORITE_PUZZLES.toString(), null, values);
        favorite.setId(seq);
    }

    // Reads the last AUTOINCREMENT value handed out for the favorites table.
    public synchronized long getFavoritesSequence() {
        SQLiteDatabase db = getWritableDatabase();
        // Looks up the favorites table in SQLite's internal sqlite_sequence table, matching on the
        // quoted table name. The result is 0 when no row exists, as before the first insert.
        Cursor cursor = db.query(Table.sqlite_sequence.toString(),
                new String[]{SequenceColumn.seq.toString()},
                SequenceColumn.name + "=" + "'" + Table.FAVORITE_PUZZLES + "'",
                null, null, null, null);
        long id = 0;
        if (cursor.moveToNext()) {
            id = cursor.getLong(cursor.getColumnIndex(SequenceColumn.seq.toString()));
        }
        cursor.close();
        return id;
    }

    /**
     * Returns the favorite with the lowest _ID, which is the oldest one still present, or null
     * when there are none.
     */
    public synchronized FavoriteItem getFirstFavorite() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(Table.FAVORITE_PUZZLES.toString(),
                new String[]{"*"},
                null,
                null, null, null, BaseColumns._ID + ' ' + "asc", "1");
        FavoriteItem favorite = null;
        if (cursor.moveToNext()) {
            favorite = readFavorite(cursor);
        }
        cursor.close();
        return favorite;
    }

    /**
     * The unique index on PUZZLE_ID allows at most one matching row, so a count of 1 means the
     * puzzle is a favorite.
     */
    public synchronized boolean isFavorite(long puzzleId) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(Table.FAVORITE_PUZZLES.toString(),
                new String[]{BaseColumns._ID},
                FavoriteColumn.PUZZLE_ID + "=" + puzzleId,
                null, null, null, null);
        boolean isFavorite = cursor.getCount() == 1;
        cursor.close();
        return isFavorite;
    }

    /**
     * Deleting a puzzle that is not a favorite removes nothing and does not throw.
     */
    public synchronized void removeFavorite(int puzzleId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(Table.FAVORITE_PUZZLES.toString(), FavoriteColumn.PUZZLE_ID + "=" + puzzleId, null);
    }

    /**
     * Returns all favorites in ascending _ID order, the same order getFirstFavorite and
     * getFavoriteNeighbours navigate.
     */
    public synchronized AbstractList<FavoriteItem> getFavorites() {
        SQLiteDatabase db = getWritableDatabase();
        AbstractList<FavoriteItem> favorites = new ArrayList<FavoriteItem>();

        Cursor cursor = db.query(Table.FAVORITE_PUZZLES.toString(),
                new String[]{"*"},
                null,
                null, null, null, BaseColumns._ID);
        while (cursor.moveToNext()) {
            FavoriteItem favorite = readFavorite(cursor);
            favorites.add(favorite);
        }
        cursor.close();
        return favorites;
    }

    /**
     * Expects a cursor with the _ID, PUZZLE_ID and NAME columns, as the "*" queries provide.
     */
    private static FavoriteItem readFavorite(Cursor cursor) {
        FavoriteItem favorite = new FavoriteItem();
        favorite.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
        favorite.setPuzzleId(cursor.getInt(cursor.getColumnIndex(FavoriteColumn.PUZZLE_ID.toString())));
        favorite.name = cursor.getString(cursor.getColumnIndex(FavoriteColumn.NAME.toString()));
        return favorite;
    }

    /**
     * Looks up one favorite by its row id, returning null when none matches.
     */
    public synchronized FavoriteItem getFavorite(long favoriteId) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(Table.FAVORITE_PUZZLES.toString(),
                new String[]{"*"},
                BaseColumns._ID + "=" + favoriteId,
                null, null, null, BaseColumns._ID);

        FavoriteItem favorite = null;
        if (cursor.moveToNext()) {
            favorite = readFavorite(cursor);
        }
        cursor.close();
        return favorite;
    }

    /**
     * Finds the nearest existing ids below and above the given one, skipping gaps, as ids[0] and
     * ids[1]; a missing side stays null. For example, with ids 2, 5 and 9, favorite 5 gives [2, 9]
     * and favorite 9 gives [5, null].
     */
    public synchronized Long[] getFavoriteNeighbours(long favoriteId) {
        SQLiteDatabase db = getWritableDatabase();

        Long[] ids = new Long[2];
        String[] operators = new String[]{"<", ">"};
        String[] directions = new String[]{"desc", "asc"};

        for (int i = 0; i < 2; i++) {
            Cursor cursor = db.query(Table.FAVORITE_PUZZLES.toString(), new String[]{BaseColumns._ID},
                    BaseColumns._ID + operators[i] + favoriteId, null, null, null, BaseColumns._ID + ' ' + directions[i], "1");
            if (cursor.moveToNext()) {
                ids[i] = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * Only the name changes, and the unique name index rejects a name already used by another
     * favorite. An id that matches no row updates nothing.
     */
    public synchronized void renameFavorite(long favoriteId, String name) {
        ContentValues values = new ContentValues();

        values.put(FavoriteColumn.NAME.toString(), name);

        SQLiteDatabase db = getWritableDatabase();
        db.update(Table.FAVORITE_PUZZLES.toString(), values, "_id=" + favoriteId, null);
    }

    /**
     * Counts favorite rows; unlike getFavoritesSequence, this drops when favorites are removed.
     */
    public synchronized long countFavorites() {
        SQLiteDatabase db = getWritableDatabase();
        return DatabaseUtils.queryNumEntries(db, Table.FAVORITE_PUZZLES.toString());
    }
}
