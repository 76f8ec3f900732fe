package com.app.rtt.viewer;

/**
 * A tracker shown on the map. Moving the map to a point of the loaded track passes an empty one.
 */
public class DeviceModel
{
}
