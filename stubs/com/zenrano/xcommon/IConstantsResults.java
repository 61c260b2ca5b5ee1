// Stands in for the test agent's result constants; the launcher writes its statuses as literals.
package com.zenrano.xcommon;

public interface IConstantsResults {
}
