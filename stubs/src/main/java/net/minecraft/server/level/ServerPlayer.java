// Stand-in for Minecraft's ServerPlayer: a player in a ServerLevel with a game mode, whose food
// ticks with it, who can die and be restored on respawn.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;
    private ItemStack openedItemGui = ItemStack.EMPTY;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public void tick() {
        super.tick();
        getFoodData().tick(this);
    }

    @Override
    public void die(DamageSource damageSource) {
        super.die(damageSource);
    }

    /**
     * Copies what survives a respawn from the player that died: everything when kept, else only
     * the game mode.
     */
    public void restoreFrom(ServerPlayer oldPlayer, boolean keepEverything) {
        gameMode = oldPlayer.gameMode;
        if (keepEverything) {
            // Minecraft also carries the inventory, score and experience progress over.
            experienceLevel = oldPlayer.experienceLevel;
            getFoodData().setFoodLevel(oldPlayer.getFoodData().getFoodLevel());
            getFoodData().setSaturation(oldPlayer.getFoodData().getSaturationLevel());
            setHealth(oldPlayer.getHealth());
        }
    }

    @Override
    public void openItemGui(ItemStack stack, InteractionHand hand) {
        openedItemGui = stack;
    }

    /**
     * The book last opened for this player; the stand-in draws no screen.
     */
    public ItemStack getOpenedItemGui() {
        return openedItemGui;
    }
}
