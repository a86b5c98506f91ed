/*
 * Keeps the single GameApi returned by getInstance; the lock stops two threads from creating two
 * instances.
 */
package com.selvevik.game.api;

/**
 * 游戏调用的入口：所有调用都经由同一个实例。
 */
public class GameApi extends LHGameApi {

    private static GameApi instance;

    private GameApi() {
    }

    public static synchronized GameApi getInstance() {
        if (instance == null) {
            instance = new GameApi();
        }
        return instance;
    }
}
