package com.ixlaren.clcw.stub;

/** The stand-in's actions of this area. */
class CoreActions {

    static void register(StandInServer server) {
    }
}
