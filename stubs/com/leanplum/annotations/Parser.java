// Stand-in for Leanplum's annotations Parser: with no Leanplum server the @Variable fields keep
// their code defaults, so parsing changes nothing.
package com.leanplum.annotations;

public class Parser {

    public static void parseVariables(Object... instances) {
    }
}
