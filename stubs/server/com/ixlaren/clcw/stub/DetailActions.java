package com.ixlaren.clcw.stub;

/** The stand-in's actions of this area. */
class DetailActions {

    static void register(StandInServer server) {
    }
}
