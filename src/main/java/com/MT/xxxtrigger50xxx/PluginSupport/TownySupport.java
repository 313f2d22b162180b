/*
 * Answers whether a player may open a plugin device at a location, following Towny's SWITCH
 * permissions, and keeps Towny from removing mobs tagged "MT-Biter". While usingTowny is false,
 * canOpenDevice returns true without calling TownyAPI. When it is true, the method tries a chain
 * of grants in turn (resident switch, mayor, outsider switch, ally switch, shared nation switch)
 * and denies access only when none applies.
 */
package com.MT.xxxtrigger50xxx.PluginSupport;

import com.MT.xxxtrigger50xxx.MineMain;
import com.palmergames.bukkit.towny.TownyAPI;
import com.palmergames.bukkit.towny.event.MobRemovalEvent;
import com.palmergames.bukkit.towny.object.Town;
import com.palmergames.bukkit.towny.object.TownyPermission;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class TownySupport implements Listener {
    /**
     * Static switch, false by default; this class never sets it.
     */
    public static boolean usingTowny = false;

    private static TownyAPI getAPI(){
        return TownyAPI.getInstance();
    }
    public static boolean canOpenDevice(Player player,Location location){
        if(!usingTowny) return true;
        Town town = getAPI().getTown(location);
        // A location outside any town is open to everyone.
        if(town==null) return  true;
        if(town.hasResident(player)&&town.getPermissions().getPerm(TownyPermission.PermLevel.RESIDENT, TownyPermission.ActionType.SWITCH)) return true;
        // A mayor of the town is let through even when residents lack the switch permission.
        if(town.hasResident(player)&&getAPI().getResident(player).isMayor()) return true;
        if(town.getPermissions().getPerm(TownyPermission.PermLevel.OUTSIDER, TownyPermission.ActionType.SWITCH)) return true;
        // playerTown is null for a player who belongs to no town, which is why the ally and nation
        // checks below test it first.
        Town playerTown = getAPI().getTown(player);
        if(playerTown!=null&&town.isAlliedWith(playerTown)&&town.getPermissions().getPerm(TownyPermission.PermLevel.ALLY, TownyPermission.ActionType.SWITCH)) return true;
        // Grants access only when both towns have a non-null nation, the two nations are equal,
        // and nation members have the switch permission.
        if(playerTown!=null&&playerTown.hasNation()&&town!=null&&town.hasNation()&&town.getNationOrNull()!=null&&playerTown.getNationOrNull()!=null&&town.getNationOrNull().equals(playerTown.getNationOrNull())&&town.getPermissions().getPerm(TownyPermission.PermLevel.NATION, TownyPermission.ActionType.SWITCH)) return true;

        return false;
    }

    /**
     * Cancels Towny's mob removal for entities tagged "MT-Biter" so they are kept, while "Towny
     * Prevent Biter Removal" is on.
     */
    @EventHandler
    public void onRemoval(MobRemovalEvent e){
        if(MineMain.townyPreventBiterRemoval&&e.getEntity().hasMetadata("MT-Biter")){
            e.setCancelled(true);
        }
    }
}
