/*
 * Rewards a player who kills an elder guardian, driven entirely by the plugin's configuration.
 * When the Mobs.Elder_Guardian toggle is on and the dead entity is an elder guardian with a player
 * killer, one of three reward slots under OnMonsterDeath.Reward is picked at random. The picked
 * slot can send the killer a chat message, add an item stack to their inventory and, one tick
 * later, run a console command. Each of those parts is skipped when its config value is "false",
 * empty or "[]". The plugin instance passed to the constructor supplies the config, the logger and
 * the scheduler owner.
 */
package Mobs;

import Drop.Colors;
import Drop.Main;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class OnPlayerKillElder_Guardian implements Listener {
	/**
	 * Set once by the constructor and used for every config read, for debug logging and as the
	 * owner of the scheduled command task.
	 */
	public Main plugin;
public OnPlayerKillElder_Guardian(Main instance){
	plugin = instance;
}
/**
 * Registered without a priority, so it runs at NORMAL for every entity death on the server; the
 * filtering to elder guardians happens inside the method.
 */
@EventHandler
	public void onDeath(EntityDeathEvent e){
		// The toggle is read from the loaded config on every death, so a change to that config
		// applies from the next kill without registering the listener again.
		if(plugin.getConfig().getBoolean("Mobs.Elder_Guardian")){
		LivingEntity entity = e.getEntity();
		// getKiller is null when no player dealt the killing blow; the instanceof test below
		// rejects null, so later uses of killer never see it.
		Player killer = e.getEntity().getKiller();
		Random random = new Random();
		 // The counter goes from 1 to 1, so the body runs exactly once per event and no random
		 // roll or config read is repeated.
		 for(int counter = 1; counter <= 1; counter++){
		// Picks one of the three configured rewards at random
		int rewardType = 1+random.nextInt(3);
		// All three material names are read on every death while the toggle is on, even for other
		// mobs. Only the one matching rewardType is used.
		String Reward1 = plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material");
		String Reward2 = plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material");
		String Reward3 = plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material");
		// Both conditions must hold: a player killer and an elder guardian type; any other death
		// falls through to the return below with nothing given.
		if(killer instanceof Player && entity.getType().equals(EntityType.ELDER_GUARDIAN)){
			
            // nextInt(3) yields 0, 1 or 2, so rewardType is 1, 2 or 3, each with about one chance
            // in three; for example a roll of 0 selects slot 1.
            if( rewardType == 1 ){
  		  // getInt gives 0 when the Amount value is missing or not an integer, while the item
  		  // check below tests the raw string form of the same key.
  		  int amount1 = plugin.getConfig().getInt("OnMonsterDeath.Reward.1.Give.Amount");
        	//Message
  	  	    if(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")){
  	  	    	
  	  	    }else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").equals("[]")){
  	  	    	// A Material of "false" means the slot gives no item, so the message is sent with
  	  	    	// %item% and %amount% blanked out.
  	  	    	if(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")){
  	  	    		// Underscores are turned into spaces only after all placeholders are filled,
  	  	    		// so they also vanish from the player and mob names.
  	  	    		killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
  	    	}else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false")){
    			// %amount% takes the raw Amount string, not amount1, and underscores in the
    			// material become spaces; for example "Got %amount% %item%" with DIAMOND_BLOCK and
    			// 2 reads "Got 2 DIAMOND BLOCK".
    			killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount")).replaceAll("_", " ")));
  	    	}
  	 		
  	  	}
  	  	    
        	//Item
  	    if(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("")|| plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")){
  	    	
	    }else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount").equals("[]")){
	    	// Reached only when neither Material nor Amount is "false", empty or "[]"; addItem
	    	// hands back whatever does not fit, and that result is not used here.
	    	killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward1), amount1));
	    	}
        	//Command reward
  	    if(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")){
  	    	
			}else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").equals("[]")){
		    	// runTask runs the command on the main server thread on the next tick, after this
		    	// event has finished; killer and entity are captured by the anonymous class, and
		    	// the config is read again when it runs.
		    	new BukkitRunnable(){
					public void run() {
						 // The command is dispatched as the console, so it runs with console
						 // permissions; unlike the message, underscores are kept, and %mob% comes
						 // from OnPlayerKillZombie_Villager.commandMobName rather than getName.
						 Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.1.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%",plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.1.Give.Amount"))));
					}}.runTask(plugin);
			}
        	//Info
	 		if(plugin.getConfig().getBoolean("Debug") ){
	 			// Written only while Debug is true; it records which of the three slots the roll
	 			// chose.
	 			plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 1");
	 		}else if(!plugin.getConfig().getBoolean("Debug")){
	 			
	 		}
        	//2
          }else if(rewardType == 2){
        	  // Slot 2 repeats the slot 1 steps in the same order, with every key read under
        	  // OnMonsterDeath.Reward.2 instead.
        	  int amount2 = plugin.getConfig().getInt("OnMonsterDeath.Reward.2.Give.Amount");
        	//Message
    	  	    if(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")){
    	  	    	
    	  	    }else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").equals("[]")){
    	  	    	// As in slot 1, a Material of "false" blanks %item% and %amount% in the
    	  	    	// message.
    	  	    	if(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")){
    	  	    		killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
    	  	    	}else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false")){
      			killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount")).replaceAll("_", " ")));
    	  	    	}
    	 		
    	  	}
    	  	    
        	//Item
    	    if(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")){
    	    	
  	    }else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount").equals("[]")){
  	    	// Uses Reward2, read before the branch, together with amount2 from getInt.
  	    	killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward2), amount2));
  	    	}
        	//Command reward
    	    if(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")){
    	    	
  			}else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").equals("[]")){
  		    	// Scheduled for the next tick like slot 1, so the command runs after the message
  		    	// and the item.
  		    	new BukkitRunnable(){
  					public void run() {
  						 Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.2.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.2.Give.Amount"))));
  					}}.runTask(plugin);
  			}
        	//Info
  	 		if(plugin.getConfig().getBoolean("Debug") ){
  	 			// Logged only while Debug is on; it names slot 2 as the one chosen.
  	 			plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 2");
  	 		}else if(!plugin.getConfig().getBoolean("Debug")){
  	 			
  	 		}
        	  //3
          }else if(rewardType == 3){
        	  // Slot 3 repeats the same steps with every key read under OnMonsterDeath.Reward.3.
        	  int amount3 = plugin.getConfig().getInt("OnMonsterDeath.Reward.3.Give.Amount");
        	//Message
    	  	    if(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")){
    	  	    	
    	  	    }else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").equals("[]")){
    	  	    	// A Material of "false" again blanks %item% and %amount% rather than removing
    	  	    	// the message.
    	  	    	if(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")){
    	  	    		killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", "").replaceAll("%amount%", "").replaceAll("_", " ")));
    	  	    	}else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false")){
      			killer.sendMessage(Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Message").replaceAll("%player%", killer.getName()).replace("%mob%", entity.getName()).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount")).replaceAll("_", " ")));
    	  	    	}
    	 		
    	  	}
    	  	    
        	//Item
    	    if(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")){
    	    	
  	    }else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material").equals("[]") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount").equals("[]")){
  	    	// Uses Reward3, read before the branch, together with amount3; the Material string
  	    	// must name something Material.matchMaterial recognises.
  	    	killer.getInventory().addItem(new ItemStack(Material.matchMaterial(Reward3), amount3));
  	    	}
        	//Command reward
    	    if(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") || plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")){
    	    	
  			}else if(!plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("false") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("") && !plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").equals("[]")){
  		    	// Runs one tick later on the main thread, reading the Reward.3 Command, Material
  		    	// and Amount values at that time.
  		    	new BukkitRunnable(){
  					public void run() {
  						 Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Colors.chat(plugin.getConfig().getString("OnMonsterDeath.Reward.3.Command").replaceAll("%player%", killer.getName()).replaceAll("%mob%", OnPlayerKillZombie_Villager.commandMobName(entity)).replaceAll("%item%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Material")).replaceAll("%amount%", plugin.getConfig().getString("OnMonsterDeath.Reward.3.Give.Amount"))));
  					}}.runTask(plugin);
  			}
        	//Info
  	 		if(plugin.getConfig().getBoolean("Debug") ){
  	 			// Logged only while Debug is on; it names slot 3 as the one chosen.
  	 			plugin.getLogger().info(killer.getName() + " kill " + entity.getName() + " and get reward type 3");
  	 		}else if(!plugin.getConfig().getBoolean("Debug")){
  	 			
  	 		}
          }else{
        	  if(plugin.getConfig().getBoolean("Mobs.Elder_Guardian")){
        	  }
        	  return;
          }
	  	   }
		  	// Ends the handler after the single pass of the loop, whether or not a reward was
		  	// given.
		  	return;
		}
		// Reached only when the loop does not run; with its fixed bounds it always runs once, so
		// the return above is the one taken.
		return;
		
		
	}
}
}
