// Stand-in for the app's REST server and the pincode lookup service: a small in-memory
// replacement holding the data and computing each endpoint's answer.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.fileupload.FileItem;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The stub server's state, seeded from seed.json and kept in memory, and the answer of every
 * endpoint as a map that Gson turns into the JSON the app's models read.
 */
class Backend {

    /** Endpoints whose user_id must name a known user. */
    private static final Set<String> NEEDS_USER = new HashSet<>(Arrays.asList("addUserInterest",
            "updateDeviceToken", "addProfile", "getProfile", "updateProfile", "homeData", "addLatestUpdate",
            "updateLatestUpdate", "deleteLatestUpdate", "getLatestUpdatesForSingleUser", "scanQRforOffer",
            "completeDeal", "getPointHistory", "logout"));

    static class User {
        String userId, mobile, cardNumber, referralCode;
        String name = "", email = "", address = "", pincode = "", city = "", state = "", profile = "";
        String parentReferral = "", deviceToken = "";
        int points;
        List<Map<String, Object>> interests = new ArrayList<>();
        List<Map<String, Object>> history = new ArrayList<>();
    }

    static class Post {
        String id, userId, description, image, date, time;
    }

    final File uploads;
    private final JsonObject seed;
    private final Map<String, JsonObject> brands = new LinkedHashMap<>();
    private final Map<String, String> otps = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Map<String, Object>> deals = new ArrayList<>();
    private final Random random = new Random();
    private int lastPostId, lastUpload;

    Backend(Path seedFile) throws IOException {
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, JsonObject.class);
        }
        for (JsonElement b : seed.getAsJsonArray("brands")) {
            JsonObject brand = b.getAsJsonObject();
            brand.addProperty("count", "0");
            brands.put(brand.get("redId").getAsString(), brand);
        }
        // Coupons and offers take their category (and offers their brand name) from their brand.
        for (String list : new String[]{"coupons", "offers"}) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                JsonObject item = e.getAsJsonObject(), brand = brands.get(item.get("redId").getAsString());
                item.add("categoryId", brand.get("categoryId"));
                if (list.equals("offers")) item.add("redName", brand.get("companyName"));
                brand.addProperty("count", String.valueOf(brand.get("count").getAsInt() + 1));
            }
        }
        uploads = Files.createTempDirectory("stubserver-uploads").toFile();
    }

    /** The answer of /api/{endpoint}, or null when there is no such endpoint for that method. */
    synchronized Map<String, Object> api(String method, String endpoint, StubServer.Req r) throws Exception {
        User u = users.get(r.get("user_id"));
        if (NEEDS_USER.contains(endpoint) && u == null) return fail("User not found");
        switch (method + " " + endpoint) {
            case "POST signUp": {
                String mobile = r.get("mobile");
                if (mobile.isEmpty()) return fail("Mobile number is required");
                String otp = String.valueOf(1000 + random.nextInt(9000));
                otps.put(mobile, otp);
                System.out.println("OTP for " + mobile + ": " + otp);
                return ok("OTP sent successfully");
            }
            case "POST verifyOTP": {
                String mobile = r.get("mobile"), otp = otps.get(mobile);
                if (otp == null || !otp.equals(r.get("otp"))) return fail("Invalid OTP");
                u = byMobile(mobile);
                if (u == null) u = newUser(mobile);
                Map<String, Object> a = ok("OTP verified successfully");
                a.put("profile", map("userId", u.userId, "name", u.name, "profile", u.profile));
                a.put("userInterest", u.interests);
                return a;
            }
            case "POST validateReferralCode":
                for (User other : users.values())
                    if (other.referralCode.equals(r.get("parent_referrel_code"))) return ok("Valid referral code");
                return fail("Invalid referral code");
            case "POST updateDeviceToken":
                u.deviceToken = r.get("device_token");
                return ok("Device token updated");
            case "POST logout":
                u.deviceToken = "";
                return ok("Logged out successfully");
            case "GET getAllInterest":
                return with(ok("Success"), "interest", seed.get("interests"));
            case "POST addUserInterest": {
                List<String> ids = r.all("interest_area_id[]"), names = r.all("interest_area[]");
                if (ids.isEmpty() || ids.size() != names.size()) return fail("Please select your interests");
                u.interests.clear();
                for (int i = 0; i < ids.size(); i++) u.interests.add(map("interestId", ids.get(i), "interestArea", names.get(i)));
                return ok("Interests saved successfully");
            }
            case "POST addProfile":
            case "POST updateProfile": {
                u.name = r.get("name");
                u.email = r.get("email");
                u.address = r.get("address");
                u.pincode = r.get("pincode");
                u.city = r.get("city");
                u.state = r.get("state");
                if (endpoint.equals("addProfile")) u.parentReferral = r.get("parent_referral");
                if (r.file() != null) u.profile = save(r.file());
                return ok(endpoint.equals("addProfile") ? "Profile created successfully" : "Profile updated successfully");
            }
            case "GET getProfile":
                return with(ok("Success"), "profileData", map("name", u.name, "profile", u.profile, "mobile", u.mobile,
                        "email", u.email, "address", u.address, "pincode", u.pincode, "state", u.state, "city", u.city));
            case "GET homeData": {
                Map<String, Object> a = ok("Success");
                a.put("profile", map("cardNumber", u.cardNumber, "points", String.valueOf(u.points)));
                a.put("card", seed.get("cards"));
                a.put("latestUpdates", feed(null));
                return a;
            }
            case "GET getLatestUpdatesForSingleUser":
                return with(ok("Success"), "latestUpdates", feed(u.userId));
            case "POST addLatestUpdate": {
                if (r.get("description").isEmpty() && r.file() == null) return fail("Please add a description or an image");
                Post p = new Post();
                p.id = String.valueOf(++lastPostId);
                p.userId = u.userId;
                p.description = r.get("description");
                p.image = r.file() == null ? "" : save(r.file());
                p.date = now("yyyy-MM-dd");
                p.time = now("HH:mm:ss");
                posts.add(p);
                return ok("Post added successfully");
            }
            case "POST updateLatestUpdate":
            case "DELETE deleteLatestUpdate": {
                Post p = null;
                for (Post q : posts) if (q.id.equals(r.get("latest_update_id")) && q.userId.equals(u.userId)) p = q;
                if (p == null) return fail("Post not found");
                if (method.equals("DELETE")) {
                    posts.remove(p);
                    return ok("Post deleted successfully");
                }
                p.description = r.get("description");
                if (r.file() != null) p.image = save(r.file());
                return ok("Post updated successfully");
            }
            case "GET getBrandsAndCategories":
                return with(with(ok("Success"), "categories", seed.get("categories")), "brands", new ArrayList<>(brands.values()));
            case "GET getBrandsByCategoryForCoupon": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject b : brands.values())
                    if (b.get("categoryId").getAsString().equals(r.get("category_id")) && b.get("count").getAsInt() > 0) found.add(b);
                return found.isEmpty() ? fail("No Data Found") : with(ok("Success"), "categoryBrands", found);
            }
            case "GET getCouponsByCategoryAndBrand":
            case "GET getOffersByCategoryAndBrand": {
                String list = endpoint.contains("Coupons") ? "coupons" : "offers";
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray(list)) {
                    JsonObject o = e.getAsJsonObject();
                    if (matches(o, "categoryId", r.get("category_id")) && matches(o, "redId", r.get("red_id"))) found.add(o);
                }
                return found.isEmpty() ? fail("No Data Found") : with(ok("Success"), list, found);
            }
            case "GET scanQRforOffer": {
                JsonObject o = offer(r.get("offer_id"));
                if (o == null) return fail("Invalid QR Code");
                return with(ok("Success"), "offerDetails", map("bannerImage", brands.get(o.get("redId").getAsString()).get("bannerImage"),
                        "redId", o.get("redId"), "redName", o.get("redName"), "offerTitle", o.get("offerTitle"),
                        "offerDescription", o.get("offerDescription"), "endDate", o.get("endDate"),
                        "offerOfferType", o.get("offerOfferType"), "offerOffer", o.get("offerOffer")));
            }
            case "POST completeDeal": {
                JsonObject o = offer(r.get("offer_id"));
                if (o == null) return fail("Invalid QR Code");
                double paid;
                try {
                    paid = Double.parseDouble(r.get("paid_amount"));
                } catch (NumberFormatException e) {
                    paid = 0;
                }
                // One point per full 10 of the paid amount, and at least one point per deal.
                int points = Math.max(1, (int) (paid / 10));
                u.points += points;
                Map<String, Object> deal = new LinkedHashMap<>();
                for (String k : new String[]{"user_id", "offer_id", "offer_title", "offer_description", "offer_offer_type",
                        "red_id", "red_name", "total_bill", "discount_amount", "paid_amount"}) deal.put(k, r.get(k));
                deals.add(deal);
                u.history.add(0, map("pointsCredited", String.valueOf(points), "createdAt", now("yyyy-MM-dd"),
                        "time", now("HH:mm:ss"), "pointType", "Deal at " + o.get("redName").getAsString()));
                return ok("Deal completed, " + points + " points credited");
            }
            case "GET getPointHistory":
                return with(ok("Success"), "pointHistory", u.history);
            case "GET privacypolicy":
                return with(ok("Success"), "privacyPolicy", seed.get("privacyPolicy"));
            default:
                return null;
        }
    }

    /** The pincode service's answer for one pincode. */
    synchronized Map<String, Object> pincode(String pincode) {
        JsonArray offices = seed.getAsJsonObject("pincodes").getAsJsonArray(pincode);
        if (offices == null) return map("Status", "Error", "Message", "No records found", "PostOffice", null);
        return map("Status", "Success", "Message", "Number of pincode(s) found:" + offices.size(), "PostOffice", offices);
    }

    synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    synchronized User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    synchronized User byId(String userId) {
        return users.get(userId);
    }

    private User newUser(String mobile) {
        User u = new User();
        u.userId = String.valueOf(users.size() + 1);
        u.mobile = mobile;
        StringBuilder card = new StringBuilder("4");
        while (card.length() < 19) card.append(card.length() % 5 == 4 ? " " : String.valueOf(random.nextInt(10)));
        u.cardNumber = card.toString();
        u.referralCode = "MF" + (1000 + random.nextInt(9000)) + u.userId;
        users.put(u.userId, u);
        return u;
    }

    /** Posts of one user (or of everyone for null), newest first. */
    private List<Map<String, Object>> feed(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            User owner = users.get(p.userId);
            if (userId == null || userId.equals(p.userId)) list.add(map("latestUpdateId", p.id, "userName", owner.name,
                    "userProfile", owner.profile, "createdDate", p.date, "createdTime", p.time,
                    "description", p.description, "image", p.image));
        }
        return list;
    }

    private JsonObject offer(String offerId) {
        for (JsonElement e : seed.getAsJsonArray("offers"))
            if (e.getAsJsonObject().get("offerId").getAsString().equals(offerId)) return e.getAsJsonObject();
        return null;
    }

    private static boolean matches(JsonObject o, String key, String wanted) {
        return wanted.isEmpty() || o.get(key).getAsString().equals(wanted);
    }

    /** Saves an uploaded file under a new name, served back under /images/. */
    private String save(FileItem item) throws Exception {
        String original = new File(item.getName() == null ? "image" : item.getName()).getName();
        String name = "upload" + (++lastUpload) + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        item.write(new File(uploads, name));
        return name;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> ok(String message) {
        return map("status", true, "message", message);
    }

    static Map<String, Object> fail(String message) {
        return map("status", false, "message", message);
    }
}
