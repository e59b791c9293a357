package com.evretra.bls.news.homenewssearch.interfaces;

/**
 * News search contract.
 */
public interface HomeNewsSearchMVP {

    interface IModel {
        /** Searches news for keyword; the page goes to the presenter. */
        void p2mSearch(int pageIndex, String keyword);

        /** Searches analyst articles for keyword. */
        void p2mSearchAnalyst(int pageIndex, String keyword);
    }
}
