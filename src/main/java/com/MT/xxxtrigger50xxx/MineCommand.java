/*
 * Handles the /mt command for players and provides two item helpers, one that round-trips an
 * ItemStack through YAML text and one that shows a paged chest of plugin items. onCommand does
 * nothing for non-player senders. With no arguments it opens the guide menu. Otherwise it checks
 * the argument count and whether args[0] contains given keywords, with many actions limited to
 * operators. The checks are separate if blocks rather than an else chain, so one argument can
 * trigger several branches. Only some branches return true; the rest fall through to return false.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.Devices.Device;
import com.MT.xxxtrigger50xxx.Guide.GuideMenu;
import com.MT.xxxtrigger50xxx.Guide.ItemMenu;
import com.MT.xxxtrigger50xxx.Guide.MainMenu;
import com.MT.xxxtrigger50xxx.Pollution.BiterNest;
import com.MT.xxxtrigger50xxx.Pollution.PollutionListener;
import com.MT.xxxtrigger50xxx.Pollution.PollutionMap;
import com.MT.xxxtrigger50xxx.Pollution.SuperChunk;
import com.MT.xxxtrigger50xxx.Recipes.MineRecipes;
import com.MT.xxxtrigger50xxx.Technology.ResearchLab;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MineCommand implements CommandExecutor
{
    /**
     * Stores the item's serialize() map under the key "item" in a new YamlConfiguration and
     * returns the YAML text. deserializeItem reads that same "item" key back.
     */
    public static String serializeItem(ItemStack item)
    {
        YamlConfiguration cnfItem = new YamlConfiguration();

        cnfItem.set("item", item.serialize());

        return cnfItem.saveToString();
    }

    /**
     * Parses YAML text written by serializeItem and rebuilds the stack from the values under
     * "item". Malformed YAML does not throw: it is logged through TUMaths.dm and AIR is returned.
     */
    public static ItemStack deserializeItem(String strItem)
    {
        YamlConfiguration cnfItem = new YamlConfiguration();

        try
        {
            cnfItem.loadFromString(strItem);
        }
        catch (InvalidConfigurationException e)
        {
            TUMaths.dm("Cannot load item " + e.getMessage());
            return new ItemStack(Material.AIR);
        }

        return ItemStack.deserialize(cnfItem.getConfigurationSection("item").getValues(true));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (sender instanceof Player)
        {
            Player player = (Player) sender;
            if (args.length > 0)
            {
                if (player.isOp())
                {
                    // The item name follows in args[2] onward.
                    if (args.length > 2 && args[0].contains("give"))
                    {
                        String target = args[1];
                        Player targetP = Bukkit.getPlayer(target);
                        if (targetP != null && player.isOnline())
                        {
                            // Joins args[2] onward with single spaces, so "/mt give Steve Iron
                            // Gear" looks for the name "Iron Gear".
                            String targetItem = args[2];
                            for (int i = 3; i < args.length; i++)
                            {
                                targetItem = targetItem + " " + args[i];
                            }
                            // Compares the name exactly, case included, against each display name
                            // with colour codes removed. Only the first match in getAllItems order
                            // is given. If nothing matches, a warning is sent and execution
                            // continues to the later checks.
                            for(ItemStack item: ItemMenu.getAllItems()) {
                                if(item.getItemMeta() != null && item.getItemMeta().hasDisplayName() && targetItem.equals(ChatColor.stripColor(item.getItemMeta().getDisplayName()))) {
                                    targetP.getInventory().addItem(item);
                                    MineUtil.sendMessage(targetP,"Item given");
                                    return true;
                                }
                            }
                            MineUtil.sendWarning(player, "Could not find any minetorio item by the name of " + targetItem);
                        }
                        else
                        {
                            MineUtil.sendWarning(player, "Player could not be found.");
                        }
                    }

                    // With no page number, the chest shows the first 54 items (page 0).
                    if (args.length == 1 && args[0].contains("bedrock"))
                    {
                        openBedrockItems(player, 0);
                        return true;

                    }

                    // Pages start at 0, so "/mt bedrock 1" shows the 55th to 108th items.
                    if (args.length == 2 && args[0].contains("bedrock"))
                    {
                        if (TUMaths.containsOnlyNumber(args[1]))
                        {
                            openBedrockItems(player, Integer.valueOf(args[1]));
                        }
                        else
                        {
                            MineUtil.sendWarning(player, "You can only enter a number for the page. Like 1, 2 or 3.");
                        }
                        return true;
                    }


                }

                // Applies to the super chunk the player stands in; args[1] is never read.
                if (args.length == 3 && player.isOp())
                {
                    // Example: "/mt set x 5" sets the dissapation to 5. A non-numeric value stops
                    // here before any super chunk is looked up.
                    if (args[0].contains("set"))
                    {
                        if (!TUMaths.containsOnlyNumber(args[2]))
                        {
                            MineUtil.sendWarning(player, "You can only enter a number for the dissapation.");
                            return true;
                        }
                        SuperChunk sc = SuperChunk.getSuperChunk(player.getLocation());
                        sc.setDissapation(Integer.valueOf(args[2]));
                        player.sendMessage("Updated dissapation of super chunk..");
                        return true;
                    }

                }
                // Single-argument commands. The operator-only ones come first, and the menu
                // keywords below run for any player.
                if (args.length == 1)
                {
                    if (player.isOp())
                    {
                        // Sets lifespan pollution to zero for the player's super chunk and for
                        // each chunk returned by getNeibors(true).
                        if (args[0].contains("removepoll"))
                        {
                            SuperChunk sc = SuperChunk.getSuperChunk(player.getLocation());
                            sc.setLifeSpanPollution(0);
                            for (SuperChunk neibor : sc.getNeibors(true))
                            {
                                neibor.setLifeSpanPollution(0);
                            }
                            player.sendMessage("Reset pollution to zero in super chunk and nearby ones.");
                            return true;
                        }

                        // Sets the block at each Biter Nest device's location to air. It returns
                        // straight away, so the "nest" check below never runs for "killnests",
                        // although that word contains "nest".
                        if (args[0].contains("killnests"))
                        {
                            for (Device device : Device.getDevices("Biter Nest"))
                            {
                                device.getLocation().getBlock().setType(Material.AIR);
                            }

                            return true;
                        }

                        // Teleports to the first Biter Nest found in getDevicesREADONLY order. If
                        // there is none, nothing is sent. There is no return, so the later keyword
                        // checks still run.
                        if (args[0].contains("next"))
                        {
                            for (Device device : Device.getDevicesREADONLY())
                            {
                                if (device.getName().equals("Biter Nest"))
                                {
                                    player.teleport(device.getLocation());
                                    break;
                                }
                            }
                        }

                        if (args[0].contains("nest"))
                        {
                            // getBlock().getLocation() snaps the position to whole block
                            // coordinates. spawnNest below is given the player's exact location
                            // instead.
                            BiterNest nest = new BiterNest(player.getLocation().getBlock().getLocation(), true);
                            nest.compute();

                            PollutionListener.spawnNest(player.getLocation());

                        }

                        if (args[0].contains("debug"))
                        {
                            // Round-trips the held item through the YAML helpers and adds the copy
                            // to the inventory. If the round trip works, the player gets a second
                            // stack identical to the held one.
                            String serial = serializeItem(player.getInventory().getItemInMainHand());
                            player.getInventory().addItem(deserializeItem(serial));
                        }

                    }

                    if (args[0].contains("map"))
                    {
                        PollutionMap.openPollutionMap(player);
                    }

                    if (args[0].contains("menu"))
                    {
                        MainMenu.openGuideMenu(player, "Main");
                    }

                    if (args[0].contains("items"))
                    {
                        ItemMenu.openItemMenu(player);
                    }

                    if (args[0].contains("research"))
                    {
                        ResearchLab.openResearchSelect(player, null);
                    }

                    if (args[0].contains("guide"))
                    {
                        GuideMenu.openGuideMenu(player, true);
                    }

                    if (args[0].contains("recipes"))
                    {
                        MineRecipes.openRecipeViewer(player, "Last", "Main Menu", null);
                    }

                    // Unlike the other menus here, the config editor is still limited to
                    // operators.
                    if (args[0].contains("config") && player.isOp())
                    {
                        ConfigEditor.openConfigEditor(player);
                    }

                    // Closes any open inventory so the chat list is visible, then prints the help
                    // lines, using sendMessage for each entry.
                    if (args[0].contains("commands"))
                    {
                        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                        player.closeInventory();
                        player.sendMessage("");
                        player.sendMessage("");
                        player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "---Command Options---");
                        player.sendMessage("");


                        // Admin entries are shown only to operators, above the player entries that
                        // everyone sees.
                        if (player.isOp())
                        {
                            player.sendMessage(MineItems.whiteBold() + " --ADMIN ONLY-- ");
                            sendMessage(player, "config", "Opens the in game config editor.");
                            sendMessage(player, "items", "Opens a menu containing all MT items.");
                            sendMessage(player, "default recipes", "Populates all of the default recipes that are missing.");
                            sendMessage(player, "device count", "Gives you a count of all of the devices on the server.");
                            sendMessage(player, "wipe recipes", "Wipes all of the recipes");
                            sendMessage(player, "reset recipes", "Wipes all of the recipes and populates them to defaults.");
                            sendMessage(player, "create rz type amount", "Create a resource zone where your standing with a desired amount. Example type, RAW_IRON");
                            player.sendMessage(MineItems.whiteBold() + " --PLAYERS-- ");
                        }

                        sendMessage(player, "", "Shows a list of commands.");
                        sendMessage(player, "menu", "Opens the main menu.");
                        sendMessage(player, "items", "Opens the item menu.");
                        sendMessage(player, "research", "Opens the research menu.");
                        sendMessage(player, "guide", "Opens the guide menu.");
                        sendMessage(player, "recipes", "Opens a menu for viewing recipes.");
                    }


                }
                // Needs no operator check. It counts devices by name, so three Biter Nest devices
                // print "Biter Nest: 3". Lines come out in HashMap key order, not sorted.
                if (args.length == 2 && args[0].contains("device") && args[1].contains("count"))
                {
                    HashMap<String, Integer> devs = new HashMap<>();
                    for (Device device : Device.getDevices())
                    {
                        if (devs.containsKey(device.getName()))
                        {
                            devs.put(device.getName(), devs.get(device.getName()) + 1);
                        }
                        else
                        {
                            devs.put(device.getName(), 1);
                        }
                    }
                    player.sendMessage("DEVICE : COUNT");
                    for (String dev : new ArrayList<String>(devs.keySet()))
                    {
                        player.sendMessage(dev + ": " + devs.get(dev));
                    }
                }

                // Two-word and five-word admin commands. None of them return true, so each ends at
                // the final return false.
                if (player.isOp())
                {
                    if (args.length == 2 && args[0].contains("reload") && args[1].contains("config"))
                    {
                        // Bukkit's reloadConfig re-reads config.yml from disk before
                        // MineMain.initConfig runs.
                        MineMain.getPlugin().reloadConfig();
                        MineMain.initConfig();
                        MineUtil.sendMessage(player, "Config has been reloaded from the config file.");
                    }

                    // Dashes stand in for spaces, so "/mt unlock a-b" unlocks "a b". The tech goes
                    // to the sender's own PlayerData, looked up by UUID string, and no
                    // confirmation is sent.
                    if (args.length == 2 && args[0].contains("unlock"))
                    {
                        PlayerData pd = PlayerData.getPlayerData(player.getUniqueId().toString());
                        pd.unlockTech(args[1].replace("-", " "));

                    }

                    if (args.length == 2 && args[0].contains("default") && args[1].contains("recipes"))
                    {
                        MineRecipes.addDefaultDeviceRecipes();
                        player.sendMessage(ChatColor.GREEN + "Default recipes have been populated.");
                    }

                    if (args.length == 2 && args[0].contains("reset") && args[1].contains("recipes"))
                    {
                        // Wiping first and then adding defaults means no recipe from before the
                        // reset remains, unless it is one of the defaults.
                        MineRecipes.wipeRecipeData();
                        MineRecipes.addDefaultDeviceRecipes();
                        player.sendMessage(ChatColor.GREEN + "All MT recipes have been wiped and repopulated with defaults.");
                    }

                    if (args.length == 2 && args[0].contains("wipe") && args[1].contains("recipes"))
                    {
                        MineRecipes.wipeRecipeData();
                        player.sendMessage(ChatColor.GREEN + "All MT recipes have been wiped.");
                    }

                    // Example: "/mt create rz RAW_IRON 500 10" creates a RAW_IRON zone at the
                    // player's location, stores 500, and passes 10 to changeZoneSize. Both numbers
                    // are checked before the zone is created.
                    if (args.length == 5 && args[0].contains("create") && args[1].contains("rz"))
                    {
                        String type = args[2];
                        if (!TUMaths.containsOnlyNumber(args[3]) || !TUMaths.containsOnlyNumber(args[4]))
                        {
                            MineUtil.sendWarning(player, "You can only enter numbers for the amount and radius.");
                            return true;
                        }
                        int amount = Integer.valueOf(args[3]);
                        int radius = Integer.valueOf(args[4]);
                        ResourceZone rz = new ResourceZone(player.getLocation(), type);
                        rz.setStoredResource(amount);
                        rz.changeZoneSize(radius);
                        player.sendMessage(ChatColor.GREEN + "New resource zone created");
                    }


                }
            }
            else
            {

                // With no arguments the guide reopens at "Last". Because false is returned, Bukkit
                // also prints the usage text.
                MainMenu.openGuideMenu(player, "Last");
                return false;
            }


        }
        return false;
    }

    /**
     * Formats one help line. A gold "/mt" plus the keyword comes first, then a black separator,
     * then the description in white italics. For example, ("menu", "Opens the main menu.") shows
     * "/mt menu || Opens the main menu.".
     */
    public static void sendMessage(Player player, String command, String desc)
    {
        player.sendMessage(ChatColor.GOLD + "/mt " + command + ChatColor.BLACK + " || " + ChatColor.WHITE + "" + ChatColor.ITALIC + desc);
    }

    /**
     * Opens a 54-slot chest with no holder. It skips page × 54 items, then fills slots 0–53 in
     * getAllItems order and stops. For example, page 2 skips 108 items and shows items 108 to 161.
     * A page past the end opens an empty chest.
     */
    public static void openBedrockItems(Player player, int page)
    {
        Inventory inv = Bukkit.createInventory(null, 54, MineItems.goldBold() + "Minetorio Items");
        int slot = 0;
        int skips = page * 54;
        for (ItemStack stack : ItemMenu.getAllItems())
        {
            // While skips is above zero, items are only counted off. Once it reaches zero, items
            // are placed until all 54 slots are filled, and then the loop breaks.
            if (skips > 0)
            {
                skips--;
                continue;
            }
            else if (slot < 54)
            {
                inv.setItem(slot, stack);
                slot++;
            }
            else
            {
                break;
            }
        }

        player.openInventory(inv);
    }

}
