/*
 * Lists the kinds of skin list the loader can fetch; SearchSkinsFetcher pairs SEARCH_SKINS with a
 * text query.
 */
package me.jallarix.skinsforminecraftpe.category;

public enum SearchType {

    ALL_SKINS,
    FANTASY_SKINS,
    FEATURED_SKINS,
    GAME_SKINS,
    MOB_SKINS,
    MOST_DOWNLOADS,
    MOST_LIKES,
    MOST_RECENT,
    OTHER_SKINS,
    PEOPLE_SKINS,
    SEARCH_SKINS,
    SEASONAL_SKINS,
    TV_AND_MOVIE_SKINS,
    YOUTUBER_SKINS

}
