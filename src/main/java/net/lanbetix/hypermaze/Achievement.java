/*
 * Twelve achievements in three groups of four, each pairing a fixed index with the string resource
 * of its name. For every constant the index equals its declaration position, 0 through 11.
 */
package net.lanbetix.hypermaze;

enum Achievement {

    ACHIEVEMENT_4D(0, R.string.achievement_4D),
    ACHIEVEMENT_5D(1, R.string.achievement_5D),
    ACHIEVEMENT_6D(2, R.string.achievement_6D),
    ACHIEVEMENT_7D(3, R.string.achievement_7D),
    ACHIEVEMENT_SIZE_100(4, R.string.achievement_size_100),
    ACHIEVEMENT_SIZE_200(5, R.string.achievement_size_200),
    ACHIEVEMENT_SIZE_500(6, R.string.achievement_size_500),
    ACHIEVEMENT_SIZE_1000(7, R.string.achievement_size_1000),
    ACHIEVEMENT_SCORE_100(8, R.string.achievement_score_100),
    ACHIEVEMENT_SCORE_200(9, R.string.achievement_score_200),
    ACHIEVEMENT_SCORE_500(10, R.string.achievement_score_500),
    ACHIEVEMENT_SCORE_1000(11, R.string.achievement_score_1000);

    /**
     * Stored explicitly rather than taken from the ordinal, so reordering the constants would not
     * change a constant's index.
     */
    private final int index;
    private final int nameRes;

    Achievement(int _index, int _nameRes) {
        index = _index;
        nameRes = _nameRes;

    }

    public int getIndex() {
        return index;
    }

    public int getNameRes() {
        return nameRes;
    }


}
