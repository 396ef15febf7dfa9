// Stand-in for Legendchat's chat event, from what this project calls: the line is its format with
// each {tag} filled; {sender} and {message} by the event, the others by listeners.
package legendchat.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class ChatEvent extends Event {
	private final Player sender;
	private final String format;
	private final Map<String, String> tags = new LinkedHashMap<>();

	public ChatEvent(Player sender, String format, String message) {
		this.sender = sender;
		this.format = format;
		Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(format);
		while(m.find()) tags.put(m.group(1), "");
		tags.put("sender", sender.getName());
		tags.put("message", message);
	}

	public Player getSender() {
		return sender;
	}

	public void setTagValue(String tag, String value) {
		tags.put(tag, value);
	}

	public String getLine() {
		String s = format;
		for(Map.Entry<String, String> t : tags.entrySet()) s = s.replace("{" + t.getKey() + "}", t.getValue());
		return s;
	}
}
