package com.evmeto.game.bean;

/**
 * One level (yard) of the little games: the game ids played there (comma separated), the base score and the win rate in fish balls.
 */
public class LittleYardBean {
    private String game_ids;
    private int base_score;
    private int rate;

    public String getGame_ids() {
        return game_ids;
    }

    public void setGame_ids(String game_ids) {
        this.game_ids = game_ids;
    }

    public int getBase_score() {
        return base_score;
    }

    public void setBase_score(int base_score) {
        this.base_score = base_score;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
