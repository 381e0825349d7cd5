package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Stand-in commerce server area "looks": the Get The Look inspirations, the looks carrying a tag
 * (an inspiration's id), and a plain placeholder picture for each (its one colour, drawn at the
 * size asked). Data: data/looks.json.
 */
public final class LookRoutes implements Routes {
    private static final int DEFAULT_WIDTH = 720;

    private JsonObject data;

    @Override
    public void register(CommerceServer server) {
        data = server.data("looks");
        server.get("/looks", this::looks);
        server.get("/looks/tag/{tag}", this::taggedLooks);
        server.openRoute("GET", "/images/looks/{file}", this::image);
    }

    /** The first "amount" inspirations (all without it) and how many there are; a bad number fails (500). */
    private Reply looks(ServerRequest request) {
        JsonArray all = data.getAsJsonArray("inspirations");
        int amount = request.query("amount") == null ? all.size() : Integer.parseInt(request.query("amount"));
        JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(amount, all.size()); i++) {
            page.add(look(request, all.get(i).getAsJsonObject()));
        }
        return result(all.size(), page);
    }

    private Reply taggedLooks(ServerRequest request) {
        String tag = request.param("tag");
        if (find("inspirations", tag) == null) {
            return Reply.error(404, "Unknown tag " + tag);
        }
        JsonArray looks = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("looks")) {
            JsonObject look = element.getAsJsonObject();
            if (look.getAsJsonArray("tags").contains(new JsonPrimitive(tag))) {
                looks.add(look(request, look));
            }
        }
        return result(looks.size(), looks);
    }

    private Reply image(ServerRequest request) throws IOException {
        String file = request.param("file");
        String id = file.endsWith(".png") ? file.substring(0, file.length() - 4) : null;
        JsonObject look = find("inspirations", id) != null ? find("inspirations", id) : find("looks", id);
        if (look == null) {
            return Reply.error(404, "No image " + file);
        }
        int width = request.query("w") == null ? DEFAULT_WIDTH : Integer.parseInt(request.query("w"));
        int height = request.query("h") == null ? width * 4 / 3 : Integer.parseInt(request.query("h"));
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int colour = Integer.parseInt(look.get("colour").getAsString().substring(1), 16);
        Arrays.fill(((DataBufferInt) picture.getRaster().getDataBuffer()).getData(), colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A look as the app reads it: id, title, skus, and its picture's URL on this server. */
    private static JsonObject look(ServerRequest request, JsonObject source) {
        String id = source.get("id").getAsString();
        JsonObject image = new JsonObject();
        image.addProperty("url", "http://" + request.header("Host") + "/images/looks/" + id + ".png?w=" + DEFAULT_WIDTH);
        image.addProperty("query", "w=" + DEFAULT_WIDTH);
        JsonObject media = new JsonObject();
        media.add("image", image);
        JsonObject look = new JsonObject();
        look.addProperty("id", id);
        look.add("title", source.get("title"));
        look.add("media", media);
        if (source.has("skus")) {
            look.add("skus", source.get("skus"));
        }
        return look;
    }

    private static Reply result(int total, JsonArray looks) {
        JsonObject result = new JsonObject();
        result.addProperty("total", total);
        result.add("looks", looks);
        return Reply.json(200, result);
    }
}
