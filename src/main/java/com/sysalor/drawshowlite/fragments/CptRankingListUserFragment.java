/*
 * Declares a user ranking fragment with no members of its own.
 */
package com.sysalor.drawshowlite.fragments;

public class CptRankingListUserFragment extends BaseCptFragment {
}
