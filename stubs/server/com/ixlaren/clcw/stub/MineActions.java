package com.ixlaren.clcw.stub;

/** The stand-in's actions of this area. */
class MineActions {

    static void register(StandInServer server) {
    }
}
