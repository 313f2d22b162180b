// Stand-in for the Bukkit API: an event's handler list (dispatch is kept by the plugin manager).
package org.bukkit.event;

public class HandlerList {
}
