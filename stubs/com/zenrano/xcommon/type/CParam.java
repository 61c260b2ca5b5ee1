// Stands in for the test agent's test parameter, which the launcher only hands on.
package com.zenrano.xcommon.type;

public class CParam {
}
