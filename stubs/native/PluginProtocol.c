/*
 * Stand-in for the channel framework's native plugin protocol library: the client only loads it,
 * so it holds nothing.
 */
