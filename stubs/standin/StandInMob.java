// Stand-in for the game server: a mob of the console server, not a real one.
package standin;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * A mob of some type, with an optional custom name and the player who killed it (or null).
 */
public class StandInMob implements LivingEntity {
    private final EntityType type;
    private final String customName;
    private final Player killer;

    public StandInMob(EntityType type, String customName, Player killer) {
        this.type = type;
        this.customName = customName;
        this.killer = killer;
    }

    /** A mob reads no messages. */
    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public String getName() {
        return customName != null ? customName : type.getDisplayName();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public Player getKiller() {
        return killer;
    }
}
