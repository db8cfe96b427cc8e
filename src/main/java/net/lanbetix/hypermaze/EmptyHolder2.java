/*
 * Package-private class with no fields or methods.
 */
package net.lanbetix.hypermaze;

class EmptyHolder2
{
}
