/*
 * Result values a search can report; the enum has no behaviour of its own.
 */
package net.lanbetix.hypermaze;

enum SearchResult {NotFound, Continue, Found};
