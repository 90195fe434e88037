/*
 * Runs catalogue searches against the web service as the user types, keeping at most one request
 * in flight and reporting progress through a CatalogueSearchListener. search stores the newest key
 * and only sends a request when none is pending. When a response arrives, it is used only if the
 * key has not changed in the meantime; otherwise a new search starts with the latest key. Keys
 * shorter than three characters are never sent. Results are narrowed to categories that have at
 * least one lesson before they reach the listener.
 */
package com.application.xeropan.utils;

import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.SimpleSuccessCallback;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean
public class CatalogueSearchHelper {


    private static final int REQUIRED_CHARACTERS = 3;
    private static final String TAG = CatalogueSearchHelper.class.getSimpleName() + "-->";

    /**
     * searchKey is the latest key typed. lastSearchedKey is the key of the request in flight or
     * last sent, or empty after a key that was too short or after a failure.
     */
    private String searchKey = "";
    private String lastSearchedKey = "";

    /**
     * True from sending a request until its callback runs. While true, new keys are stored but not
     * sent.
     */
    private boolean searchIsPending;

    @Bean
    protected WebServerService webServerService;

    private CatalogueSearchListener searchListener;

    public interface CatalogueSearchListener {
        void notEnoughCharacter(String searchKey);

        void searchBegun();

        void searchResult(List<LessonCatalogueCategoryDTO> lessons);

        void searchIsPending();

        void noResult();

        void onError(RetrofitError error, SimpleSuccessCallback successCallback);
    }

    private void filterLessons(List<LessonCatalogueCategoryDTO> lessonsFilterable) {
        List<LessonCatalogueCategoryDTO> filteredLessons = new ArrayList<LessonCatalogueCategoryDTO>();
        for (LessonCatalogueCategoryDTO item: lessonsFilterable) { //Filtering: return lessons which not empty
            // Categories whose lesson holder or lesson list is null are dropped along with empty
            // ones. The kept ones are marked with setHideState(true).
            if(item.getCategoryLessons() != null && item.getCategoryLessons().getLessons() != null) {
                Integer sizeOfItems = item.getCategoryLessons().getLessons().size();
                if(sizeOfItems == 0) {
                    continue;
                } else {
                    item.setHideState(true);
                    filteredLessons.add(item);
                }
            }
        }
        if(searchListener != null) {
            // If every category is filtered out, noResult is called instead of searchResult with
            // an empty list.
            if (filteredLessons.size() != 0) {
                searchListener.searchResult(filteredLessons);
            } else {
                searchListener.noResult();
            }
        }
    }

    /**
     * The listener is used here without a null check; search checks it, but the success callback
     * calls this directly.
     */
    private void startSearching(){
        if(searchKey.length() >= REQUIRED_CHARACTERS)
        {
            searchIsPending = true;
            lastSearchedKey = searchKey;
            searchInCatalogueLessons();
            // searchInCatalogueLessons returns at once because the request runs in the background,
            // so searchBegun fires before any result arrives.
            searchListener.searchBegun();
        }else
        {
            // Example: after sending "abc", typing "ab" empties lastSearchedKey, so typing "abc"
            // again counts as a new key and is sent.
            lastSearchedKey = "";
            searchListener.notEnoughCharacter(searchKey);
        }
    }

    public void clearSearchKeys(){
        // Returns to the initial state, so the next non-null key is treated as new and sent if
        // long enough.
        searchKey = "";
        lastSearchedKey = "";
        searchIsPending = false;
    }

    public String getSearchKey(){
        return searchKey;
    }

    public void search(String key)
    {
        if(key != null && searchListener != null
                && !key.equals(lastSearchedKey) /* do not send same requests */){

            searchKey = key;
            // While a request is in flight, only searchKey changes; the success callback picks the
            // new key up.
            if(!searchIsPending) {
                startSearching();
            }else
            {
                searchListener.searchIsPending();
            }
        }
    }

    /**
     * Reads searchKey when it runs, not when it was requested.
     */
    @Background
    protected void searchInCatalogueLessons()
    {
        webServerService.searchInCatalogue(searchKey, new Callback<List<LessonCatalogueCategoryDTO>>() {
            @Override
            public void success(List<LessonCatalogueCategoryDTO> lessonCatalogueCategoryDTOs, Response response) {
                // Cleared first so that startSearching below can send the next request.
                searchIsPending = false;
                // Example: "cat" is sent, then "cats" is typed and only stored; when the "cat"
                // results arrive the keys differ, so they are dropped and "cats" is sent.
                if(lastSearchedKey.equals(searchKey)){ //If results are the latest one
                    // A null response body produces no listener call at all.
                    if(lessonCatalogueCategoryDTOs != null) {
                        filterLessons(lessonCatalogueCategoryDTOs);
                    }
                }else //Start a new search with the given String(query)
                {
                    startSearching();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                searchIsPending = false;
                // Saved before clearSearchKeys empties lastSearchedKey, so the retry can send the
                // same key again.
                final String failedKey = lastSearchedKey;
                clearSearchKeys();
                if(searchListener != null) {
                    // The retry callback searches again for the key that failed.
                    searchListener.onError(error, new SimpleSuccessCallback() {
                        @Override
                        public void success() {
                            if (searchListener != null)
                                search(failedKey);
                        }
                    });
                }
            }
        });
    }

    public void setSearchListener(CatalogueSearchListener listener){
        this.searchListener = listener;
    }

}
