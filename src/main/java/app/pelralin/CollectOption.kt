/*
 * Names the kinds of data a caller can ask the tracker to collect.
 */
package app.pelralin

enum class CollectOption {
    COLLECT_IAB,
    COLLECT_ADID,
    COLLECT_ANDROIDID,
    COLLECT_NETWORK_URL_QUERY_STRING,
}
