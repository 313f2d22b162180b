/*
 * Builds the Minetorio help hub and sends players from it to the research, guide, recipe, item and
 * config screens. openGuideMenu first handles a "Last" request by reopening the menu recorded for
 * the player in lastMenu. Otherwise it records "Main" and lays out a gold-pane frame across slots
 * 0–26 with four navigation buttons in the middle row, op-only extras in the top row and an info
 * bell at slot 22. The public pane and arrow factories give other menus the same decorative items,
 * and createReturnComponent leads back here by calling openGuideMenu with "Main".
 */
package com.MT.xxxtrigger50xxx.Guide;

import com.MT.triggersUtility.TUInterface.TUIComponent;
import com.MT.triggersUtility.TUInterface.TUInterface;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.ConfigEditor;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;
import com.MT.xxxtrigger50xxx.MineUtil;
import com.MT.xxxtrigger50xxx.Recipes.MineRecipes;
import com.MT.xxxtrigger50xxx.Technology.ResearchLab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainMenu {


    /**
     * Static map shared by every caller, from a player's UUID to the name of the menu they last
     * had open; this class only ever writes "Main", and the map is read only when openGuideMenu
     * gets "Last".
     */
    public static HashMap<UUID,String> lastMenu = new HashMap<>();
    public static void openGuideMenu(Player player,String last){
        // "Last" reopens the menu the player last had open; only "Main" falls through to build this menu
        if(last!=null){
            if(last.equals("Last")){
                // With no recorded entry, a "Last" request falls through and builds the main menu,
                // just as a null or any other value of last does.
                if(lastMenu.containsKey(player.getUniqueId())){
                    String lastMenuName = lastMenu.get(player.getUniqueId());
                    // Each name is checked with its own if, so exactly one matching open call
                    // runs; for example a stored "Recipes" opens the recipe viewer and then
                    // returns at the else below.
                    if(lastMenuName.equals("Research")){
                        ResearchLab.openResearchSelect(player,null);
                    }
                    if(lastMenuName.equals("Guide")){
                        GuideMenu.openGuideMenu(player,true);
                    }
                    if(lastMenuName.equals("Recipes")){
                        MineRecipes.openRecipeViewer(player,"Last","Main Menu",null);
                    }
                    if(lastMenuName.equals("Items")){
                        ItemMenu.openItemMenu(player);
                    }
                    // The empty branch lets a stored "Main" fall through and rebuild this menu;
                    // every other stored name returns here, even one that matched none of the
                    // checks above.
                    if(lastMenuName.equals("Main")){

                    }else{
                        return;
                    }
                }
            }
        }
        // Recorded before the menu is built, so a later "Last" request rebuilds this menu instead
        // of a submenu the player has left.
        lastMenu.put(player.getUniqueId(),"Main");
        TUInterface guideInterface = new TUInterface(MineItems.goldBold()+ "Minetorio Help",3);
        // Rows starting at slots 0 and 18 become the top and bottom borders; the helper leaves
        // slot 22 free for the bell.
        fillRowWithGoldPanes(guideInterface, 0);
        fillRowWithGoldPanes(guideInterface, 18);
        // Slots 9 and 17 are the two ends of the middle row and close the frame around the buttons
        // at 10, 12, 14 and 16.
        guideInterface.addComponent(createComponentForSlot(9, MainMenu.createGoldPane()));

        guideInterface.addComponent(createResearchComponent());
        guideInterface.addComponent(createHelpComponent());
        guideInterface.addComponent(createItemsComponent());

        guideInterface.addComponent(createRecipeComponent());

        // The premium panel needs both the free build flag and op status; it goes in slot 8, which
        // the top border has already filled with a pane.
        if(MineMain.isFree&&player.isOp()){
            guideInterface.addComponent(createFreeComponent());

        }


        guideInterface.addComponent(createComponentForSlot(17, MainMenu.createGoldPane()));
        if(player.isOp()){
            // The config button uses slot 4, also already filled by the top border.
            guideInterface.addComponent(createConfigComponent());
        }
        guideInterface.addComponent(MineUtil.createInfoComponent(22,"This bell icon is present in multiple menus, use it for extra help!"));


        guideInterface.openInterface(player);
    }

    public static ItemStack createGoldPane(){
        // Orange pane with a single-space name so no label shows; custom model data 9500 sets it
        // apart from the white (9501) and yellow (9521) panes.
        ItemStack itemStack = TUItems.createItem(Material.ORANGE_STAINED_GLASS_PANE," ");
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(9500);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
    public static ItemStack createWhitePane(){
        ItemStack itemStack = TUItems.createItem(Material.WHITE_STAINED_GLASS_PANE," ");
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(9501);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
    public static ItemStack createYellowPane(){
        ItemStack itemStack = TUItems.createItem(Material.YELLOW_STAINED_GLASS_PANE," ");
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(9521);
        itemStack.setItemMeta(meta);
        return itemStack;
    }
    /**
     * Gold bold "Return" spectral arrow, tagged with custom model data 9511.
     */
    public static ItemStack createReturnArrow(){
        ItemStack item = TUItems.createItem(Material.SPECTRAL_ARROW,ChatColor.GOLD+""+ChatColor.BOLD+"Return",null);
        return TUItems.setModelData(item,9511);
    }
    /**
     * The return arrow as a component that leads back to this main menu.
     */
    public static TUIComponent createReturnComponent(int slot){
        // Passing "Main" skips the "Last" lookup, so the click always rebuilds the main menu.
        return new TUIComponent(slot,createReturnArrow()){
            @Override
            public void onLeftClick(Player player){
                player.playSound(player.getLocation(),Sound.UI_BUTTON_CLICK,1,1);
                openGuideMenu(player,"Main");
            }
        };
    }
    private static void fillRowWithGoldPanes(TUInterface tuInterface, int rowStartSlot) {
        // Covers the nine slots rowStartSlot to rowStartSlot+8; only the row starting at 18 (slots
        // 18–26) contains the skipped slot 22.
        for (int i = rowStartSlot; i < rowStartSlot + 9; i++) {
            // slot 22 is reserved for the info bell
            if(i!=22){
                tuInterface.addComponent(new TUIComponent(i, createGoldPane()));
            }

        }
    }

    private static TUIComponent createComponentForSlot(int slot, ItemStack itemStack) {
        return new TUIComponent(slot, itemStack);
    }

    /**
     * Admin-only panel listing premium features, given a glow and model data 9510 at slot 8; the
     * anonymous subclass overrides nothing, so it has no click action of its own.
     */
    private static TUIComponent createFreeComponent() {
        ItemStack itemStack = TUItems.createItem(Material.GOLD_BLOCK,MineItems.goldBold()+"Whats Premium?");
        ArrayList<String> lore = new ArrayList<>();
        lore.add(MineItems.whiteBold()+"Only visible to admins");
        lore.add(" ");
        lore.add(MineItems.whiteBold()+"--Whats In Premium?--");
        lore.add(ChatColor.WHITE+"- Over 55 more devices and items!");
        lore.add(ChatColor.WHITE+"- Over 30+ more config options");
        lore.add(" ");
        lore.add(MineItems.whiteBold()+"--Popular Premium Features--");
        lore.add(ChatColor.WHITE+"- Electric Furnaces");
        lore.add(ChatColor.WHITE+"- Autominers & Deep Drills");
        lore.add(ChatColor.WHITE+"- Teleporters & Elevators");
        lore.add(ChatColor.WHITE+"- Item Teleporter / Locomotives");
        lore.add(ChatColor.WHITE+"- Research & Technology");
        itemStack = TUMaths.addGlow(itemStack);
        TUItems.addLore(itemStack,lore);
        itemStack = TUItems.setModelData(itemStack,9510);
        return new TUIComponent(8, itemStack){

        };
    }

    private static TUIComponent createResearchComponent() {
        ItemStack itemStack = TUItems.createItem(Material.BREWING_STAND,MineItems.goldBold()+"Research");
        TUItems.addLore(itemStack,MineUtil.colon("Left Click","Open"));
        TUItems.addLore(itemStack,MineUtil.colon("Command","/mt research"));
        itemStack = TUItems.setModelData(itemStack,9505);
        // Slot 10; a click opens research selection with a null second argument, the same call the
        // "Last" path makes for "Research", and then plays the click sound.
        return new TUIComponent(10, itemStack) {
            @Override
            public void onLeftClick(Player player) {
                ResearchLab.openResearchSelect(player,null);
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK,1,1);
            }
        };
    }

    private static TUIComponent createHelpComponent() {
        ItemStack itemStack = TUItems.createItem(Material.KNOWLEDGE_BOOK,MineItems.goldBold()+"Minetorio Guide");
        TUItems.addLore(itemStack,MineUtil.colon("Left Click","Open"));
        TUItems.addLore(itemStack,MineUtil.colon("Command","/mt guide"));
        itemStack = TUItems.setModelData(itemStack,9506);

        // Slot 12; a click passes false to GuideMenu.openGuideMenu, whereas the "Last" path for
        // "Guide" passes true.
        return new TUIComponent(12, itemStack) {
            @Override
            public void onLeftClick(Player player) {
                GuideMenu.openGuideMenu(player,false);
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK,1,1);
            }
        };
    }
    private static TUIComponent createRecipeComponent() {
        ItemStack itemStack = TUItems.createItem(Material.ENCHANTED_BOOK,MineItems.goldBold()+"Minetorio Recipes");
        TUItems.addLore(itemStack,MineUtil.colon("Left Click","Open"));
        TUItems.addLore(itemStack,MineUtil.colon("Command","/mt recipes"));
        itemStack = TUItems.setModelData(itemStack,9507);

        // Slot 14; a click makes the same recipe-viewer call as the "Last" path for "Recipes".
        return new TUIComponent(14, itemStack) {
            @Override
            public void onLeftClick(Player player) {
                MineRecipes.openRecipeViewer(player,"Last","Main Menu",null);
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK,1,1);
            }
        };
    }
    private static TUIComponent createItemsComponent() {
        ItemStack itemStack = TUItems.createItem(Material.PAPER,MineItems.goldBold()+"Minetorio Items");
        TUItems.addLore(itemStack,MineUtil.colon("Left Click","Open"));
        TUItems.addLore(itemStack,MineUtil.colon("Command","/mt items"));
        itemStack = TUItems.setModelData(itemStack,9508);
        // Slot 16; a click opens the item menu.
        return new TUIComponent(16, itemStack) {
            @Override
            public void onLeftClick(Player player) {
                ItemMenu.openItemMenu(player);
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK,1,1);
            }
        };
    }
    private static TUIComponent createConfigComponent() {
        // Its lore marks it as admin-only, and openGuideMenu adds it only for ops; a click opens
        // the config editor.
        ItemStack itemStack = TUItems.createItem(Material.REDSTONE_BLOCK,MineItems.goldBold()+"Minetorio Config");
        TUItems.addLore(itemStack,MineUtil.colon("Left Click","Open"));
        TUItems.addLore(itemStack,MineUtil.colon("Command","/mt config"));
        TUItems.addLore(itemStack," ");
        TUItems.addLore(itemStack,MineItems.whiteBold()+"Only visible to admins");
        itemStack = TUItems.setModelData(itemStack,9509);

        return new TUIComponent(4, itemStack) {
            @Override
            public void onLeftClick(Player player) {
                ConfigEditor.openConfigEditor(player);
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK,1,1);
            }
        };
    }
}
