/*
 * Listens for ClearLagg's entity removal event and takes item entities carrying "NO PICKUP"
 * metadata out of its removal list, so ClearLagg leaves them alone.
 */
package com.MT.xxxtrigger50xxx.PluginSupport;

import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;

import me.minebuilders.clearlag.events.EntityRemoveEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ClearLaggSupport implements Listener {
    @EventHandler
    public void onEntityRemove(EntityRemoveEvent e){
        // keep the plugin's display items (marked NO PICKUP) from being cleared
        ArrayList<Entity> toRemove = new ArrayList<>();
        for(Entity entity:e.getEntityList()){
            // The item entity type comes from MineMain.version and is not hard-coded.
            if(entity.getType().equals(MineMain.version.getItemEntityType())){
                if(entity.hasMetadata("NO PICKUP")){
                    toRemove.add(entity);
                }
            }
        }
        // Matches are gathered first and removed after the loop, because removing from the list
        // while a for-each walks it would throw ConcurrentModificationException.
        e.getEntityList().removeAll(toRemove);
    }
}
