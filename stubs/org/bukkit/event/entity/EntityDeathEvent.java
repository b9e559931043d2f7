// Stand-in for the server API: not the real server, only what this plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * A living entity has died.
 */
public class EntityDeathEvent {
    private final LivingEntity entity;

    public EntityDeathEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
