package com.app.rtt.deivcefragments;

/**
 * The tracker's friends; the friend list shows their names.
 */
public class TrackerFriendFragment
{
    public static class Friend
    {
        private final String name;

        public Friend(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }
}
