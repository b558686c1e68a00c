// A stand-in for the app's web service, for running and testing the app here: its data set,
// read from data.xml beside this file, with the users' records that the writes change.
package webservice;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parses the data file into a tree of Rec, joining every attribute and text into one line, then
 * handles the root's children in file order. A more element expands into count numbered copies
 * whose {n} and {film} placeholders are filled from released films, a user element becomes a User
 * with its reviews, and any other element is listed by tag and indexed as tag:id. The places under
 * each district are then indexed, and every show is flattened together with its district, place,
 * theatre and screen. A more element sees only the records and films written above it. login adds
 * an unknown Facebook id as a user numbered above 9000 and above every existing id.
 */
final class Store {

    /** One element of the data file: its attributes, child records and one-line text. */
    static final class Rec {
        final String tag;
        final Map<String, String> at = new HashMap<>();
        final List<Rec> kids = new ArrayList<>();
        String text = "";

        Rec(String tag) {
            this.tag = tag;
        }

        String get(String key) {
            return at.getOrDefault(key, "");
        }

        String id() {
            return get("id");
        }

        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            for (String s : get(key).split(",")) {
                if (!s.trim().isEmpty()) out.add(s.trim());
            }
            return out;
        }

        /** The text of the first child with that tag, or "". */
        String kidText(String kidTag) {
            List<Rec> k = kids(kidTag);
            return k.isEmpty() ? "" : k.get(0).text;
        }

        List<Rec> kids(String kidTag) {
            List<Rec> out = new ArrayList<>();
            for (Rec k : kids) {
                if (k.tag.equals(kidTag)) out.add(k);
            }
            return out;
        }

        /** The paragraphs as HTML. */
        String html() {
            StringBuilder b = new StringBuilder();
            for (Rec p : kids("p")) b.append("<p>").append(htmlEscape(p.text)).append("</p>");
            return b.toString();
        }

        /** The paragraphs as one plain line. */
        String plain() {
            StringBuilder b = new StringBuilder();
            for (Rec p : kids("p")) b.append(b.length() > 0 ? " " : "").append(p.text);
            return b.toString();
        }

        /** The first paragraph, cut at a word near 120 characters, HTML-escaped. */
        String snippet() {
            List<Rec> ps = kids("p");
            String s = ps.isEmpty() ? "" : ps.get(0).text;
            if (s.length() > 120) s = s.substring(0, s.lastIndexOf(' ', 120)) + "...";
            return htmlEscape(s);
        }
    }

    static final class User {
        final String id;
        String fb, mail, name;
        final Set<String> wish = new LinkedHashSet<>(), wait = new LinkedHashSet<>(), fans = new LinkedHashSet<>();

        User(String id) {
            this.id = id;
        }
    }

    static final class Review {
        final String id, film, user, date, text;
        final int stars;

        Review(String id, String film, String user, int stars, String date, String text) {
            this.id = id;
            this.film = film;
            this.user = user;
            this.stars = stars;
            this.date = date;
            this.text = text;
        }
    }

    final Rec root;
    final Map<String, List<Rec>> all = new HashMap<>();
    final Map<String, Rec> index = new HashMap<>();
    /** Every show with where it runs: {district, place, theatre, screen, show}. */
    final List<Rec[]> shows = new ArrayList<>();
    final List<User> users = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();
    int nextReviewId = 801;

    Store(File file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        root = rec(f.newDocumentBuilder().parse(file).getDocumentElement());
        for (Rec r : root.kids) {
            if (r.tag.equals("more")) more(r);
            else if (r.tag.equals("user")) user(r);
            else add(r);
        }
        for (Rec d : all("district")) {
            for (Rec p : d.kids("place")) {
                add(p);
                for (Rec t : p.kids("theatre")) {
                    for (Rec s : t.kids("screen")) {
                        for (Rec sh : s.kids("show")) shows.add(new Rec[] {d, p, t, s, sh});
                    }
                }
            }
        }
    }

    List<Rec> all(String tag) {
        return all.getOrDefault(tag, List.of());
    }

    Rec find(String tag, String id) {
        return index.get(tag + ":" + id);
    }

    User user(String userId, String fbId) {
        for (User u : users) if (!userId.isEmpty() && u.id.equals(userId)) return u;
        for (User u : users) if (!fbId.isEmpty() && fbId.equals(u.fb)) return u;
        return null;
    }

    /** 1501: finds the user by Facebook id, or registers one with the next free id. */
    User login(String fb, String mail, String name) {
        User u = user("", fb);
        if (u == null) {
            int max = 9000;
            for (User o : users) max = Math.max(max, Integer.parseInt(o.id));
            u = new User(String.valueOf(max + 1));
            u.fb = fb;
            u.mail = u.name = "";
            users.add(u);
        }
        if (!mail.isEmpty()) u.mail = mail;
        if (!name.isEmpty()) u.name = name;
        return u;
    }

    Review review(User u, String film) {
        for (Review r : reviews) if (r.user.equals(u.id) && r.film.equals(film)) return r;
        return null;
    }

    void addReview(User u, String film, int stars, String text) {
        reviews.add(new Review(String.valueOf(nextReviewId++), film, u.id, stars, LocalDate.now().toString(), text));
    }

    private void add(Rec r) {
        all.computeIfAbsent(r.tag, k -> new ArrayList<>()).add(r);
        if (!r.id().isEmpty()) index.put(r.tag + ":" + r.id(), r);
    }

    /** Makes the numbered items of a more element after the written-out ones. */
    private void more(Rec m) {
        String of = m.get("of");
        List<Rec> list = all(of);
        int id = list.isEmpty() ? 1 : Integer.parseInt(list.get(list.size() - 1).id()) + 1;
        List<Rec> films = new ArrayList<>();
        for (Rec f : all("film")) if (!f.get("released").isEmpty() && !f.id().equals(m.get("except"))) films.add(f);
        for (int n = 1; n <= Integer.parseInt(m.get("count")); n++, id++) {
            Rec film = films.get((n - 1) % films.size());
            Rec r = copy(m, of, String.valueOf(n), film.get("name"));
            r.at.remove("of");
            r.at.remove("count");
            r.at.put("id", String.valueOf(id));
            if (of.equals("review")) r.at.put("film", film.id());
            if (m.at.containsKey("date")) r.at.put("date", LocalDate.parse(m.get("date")).minusDays(n - 1).toString());
            add(r);
        }
    }

    private static Rec copy(Rec m, String tag, String n, String film) {
        Rec r = new Rec(tag);
        m.at.forEach((k, v) -> r.at.put(k, v.replace("{n}", n).replace("{film}", film)));
        r.text = m.text.replace("{n}", n).replace("{film}", film);
        for (Rec k : m.kids) r.kids.add(copy(k, k.tag, n, film));
        return r;
    }

    private void user(Rec r) {
        User u = new User(r.id());
        u.fb = r.get("fb");
        u.mail = r.get("mail");
        u.name = r.get("name");
        u.wish.addAll(r.list("wish"));
        u.wait.addAll(r.list("wait"));
        u.fans.addAll(r.list("fans"));
        users.add(u);
        for (Rec v : r.kids("review")) {
            reviews.add(new Review(String.valueOf(nextReviewId++), v.get("film"), u.id, Integer.parseInt(v.get("stars")), v.get("date"), v.text));
        }
    }

    private static Rec rec(Element e) {
        Rec r = new Rec(e.getTagName());
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            r.at.put(a.getNodeName(), line(a.getNodeValue()));
        }
        StringBuilder text = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) r.kids.add(rec((Element) n));
            else if (n.getNodeType() == Node.TEXT_NODE) text.append(n.getNodeValue());
        }
        r.text = line(text.toString());
        return r;
    }

    /** Joins a text into one line: no line breaks, single spaces, no control characters. */
    static String line(String s) {
        return s.replaceAll("[\\s\\p{Cntrl}]+", " ").trim();
    }

    static String htmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
