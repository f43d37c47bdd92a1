// Stand-in for the Branch SDK's standard event names (see io/branch/referral/Branch.java).
package io.branch.referral.util;

public enum BRANCH_STANDARD_EVENT {
    VIEW_ITEM,
    SHARE
}
