package net.lanbetix.hypermaze;

/*
 * EmptyHolder - holds no data
 */
class EmptyHolder {
}
