// A stand-in for the app's web service, for running and testing the app here: the replies to
// the app's 45 request IDs, each built from the data set (Store) and the request's fields.
package webservice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import webservice.Store.Rec;
import webservice.Store.Review;
import webservice.Store.User;

/**
 * Builds the reply to one request: reply() picks a branch by the request's ID, reads the data set
 * through s, and hands each result to x as a tag with named fields. q and x are set once in the
 * constructor, so one instance serves one request. The write branches (filmWrite, fanWrite) also
 * change the users and reviews held in s.
 */
final class Replies {

    /** Page size of the photo walls (1012, 1023) and the number of latest photos in 1010, 1020. */
    static final int PHOTO_PAGE = 8;

    final Store s;
    /**
     * The request's fields by name. p() reads them and turns a missing one into "", so the
     * branches test for empty strings, not null.
     */
    final Map<String, String> q;
    final WebService.X x;

    Replies(Store s, Map<String, String> q, WebService.X x) {
        this.s = s;
        this.q = q;
        this.x = x;
    }

    void reply() {
        // Every branch reads its input through p(), so a missing field acts as an empty string. An
        // ID with no case gives an ErrorMessage in place of records.
        switch (p("ID")) {
            case "1000": home(); break;
            case "1002": theatres(); break;
            case "1003": photos(); break;
            // For 1005, 1007, 1009 and 1051, Params holds the page size, not an id. page() writes
            // the paging fields before the items of the page are added.
            case "1005": for (Rec n : page(s.all("news"), pageSize())) news(n); break;
            case "1006": newsDetail(); break;
            case "1007": for (Rec r : page(s.all("review"), pageSize())) review(r); break;
            case "1008": reviewDetail(); break;
            case "1009":
                for (Rec f : page(films("newdvd"), pageSize())) {
                    x.rec("New_On_DVD", "On_DVD_Movie_Image", img("film-" + f.id()), "On_DVD_Movie_Id", f.id(),
                            "On_DVD_Movie_Name", f.get("name"));
                }
                break;
            case "1010": movie(); break;
            case "1012": photoPage("film-", s.find("film", p("Params"))); break;
            case "1015": years(); break;
            case "1016": filmList(); break;
            case "1018": awardYears(); break;
            case "1019": awards(); break;
            case "1020": artist(); break;
            case "1021": people("Actor", "Actors"); break;
            case "1022": people("Actress", "Actresses"); break;
            case "1023":
                // With no Page_no, 1023 lists every artist under the tag Actor. With one, it gives
                // a page of that artist's photos, Params being the artist id.
                if (p("Page_no").isEmpty()) people("Actor", null); // photospage's unused "artist" list
                else photoPage("artist-", s.find("artist", p("Params")));
                break;
            case "1027":
                // Matinee videos carry only an image and a URL. The dedicated ones go through
                // video() for the full set of fields.
                for (Rec v : videos("matinee")) {
                    x.rec("Todays_Matinee", "Video_Image", img("video-" + v.get("code")), "Video_URL", youtube(v.get("code")));
                }
                for (Rec v : videos("dedicated")) video("Dedicated_Video", v);
                break;
            case "1030": for (Rec c : s.all("category")) x.rec("Profile_Category", "Category_Name", c.get("name")); break;
            case "1031":
                // Lists the artists whose cats include the category named in Params, ordered by
                // name, then id.
                for (Rec a : sorted(s.all("artist"))) {
                    if (a.list("cats").contains(p("Params"))) x.rec("Artist", "A_Nm", a.get("name"), "A_Id", a.id());
                }
                break;
            case "1041": for (Rec v : videos("fresh")) video("Fresh_Video", v); break;
            case "1042": for (Rec v : videos("mostviewed")) video("M_Viewed_Video", v); break;
            case "1043": for (Rec v : videos("interview")) video("Interview_Video", v); break;
            case "1044": for (Rec v : videos("trailer")) video("TrailersPromos_Video", v); break;
            case "1045": for (Rec v : videos("song")) video("Video_Song", v); break;
            case "1046": for (Rec v : videos("news")) video("Video_News", v); break;
            case "1051":
                for (Rec t : page(s.all("talk"), pageSize())) {
                    x.rec("Talk", "T_Title", t.get("title"), "T_Image", img("talk-" + t.id()), "T_ID", t.id());
                }
                break;
            case "1052": {
                List<String> ps = photos("talk-", s.find("talk", p("Params")));
                // Image ids are Params plus a 1-based index, so talk 4 with three photos gives
                // 4-1, 4-2 and 4-3.
                for (int i = 0; i < ps.size(); i++) x.rec("T_Image", "T_Image_id", p("Params") + "-" + (i + 1), "T_Image_path", ps.get(i));
                break;
            }
            case "1250":
                for (Rec f : s.all("film")) {
                    // With no district or place given, any show of the film counts, so each film
                    // is listed once however many shows it has.
                    if (showing(f.id(), null, null)) {
                        x.rec("Movie_In_Theater", "Movie_Name", f.get("name"), "Movie_Image", img("film-" + f.id()), "Movie_Id", f.id());
                    }
                }
                break;
            case "1251":
                for (Rec d : s.all("district")) {
                    if (showing(p("film_id"), d, null)) x.rec("District", "District_Id", d.id(), "District_Name", d.get("name"));
                }
                break;
            case "1252": {
                Rec d = s.find("district", p("Params"));
                // An unknown district id yields no places.
                for (Rec pl : d == null ? List.<Rec>of() : d.kids("place")) {
                    if (showing(p("film_id"), d, pl)) x.rec("Place", "Place_Id", pl.id(), "Place_Name", pl.get("name"));
                }
                break;
            }
            case "1253":
                Rec place = s.find("place", p("Params"));
                // An unknown place yields no films. Otherwise films come by name, and each is
                // tested against that place alone.
                for (Rec f : place == null ? List.<Rec>of() : sorted(s.all("film"))) {
                    if (showing(f.id(), null, place)) {
                        x.rec("Movie_In_Place", "Movie_Id", f.id(), "Movie_Name", f.get("name"));
                    }
                }
                break;
            case "1254": showtimes(); break;
            case "1500": profile(); break;
            case "1501": login(); break;
            case "1601": case "1611": case "1612": case "1622": case "1631": case "1632": filmWrite(); break;
            case "1641": case "1642": fanWrite(); break;
            case "100702": reviews(p("Params"), ""); break;
            default: x.v("ErrorMessage", "Unknown request ID " + p("ID"));
        }
    }

    // ---- home page ------------------------------------------------------------------------

    void home() {
        // Each banner points at what another request shows: rel is that request's ID, and the
        // banner's id is the target's id, so the name is looked up in the matching table. Any rel
        // not listed is read as a talk.
        for (Rec b : s.all("banner")) {
            String rel = b.get("rel"), id = b.id(), name;
            switch (rel) {
                case "1006": name = field("news", id, "title"); break;
                case "1008": name = field("review", id, "title"); break;
                case "1010": name = name("film", id); break;
                case "1012": name = name("film", id) + " photos"; break;
                case "1020": name = name("artist", id); break;
                case "1023": name = name("artist", id) + " photos"; break;
                case "1040": name = videoTitle(video(id)); break;
                default: name = field("talk", id, "title");
            }
            // Only video banners (1040) carry a YouTube URL, and for them the id is the video code
            // itself.
            boolean yt = rel.equals("1040");
            x.rec("Banner", "Banner_Image", img("banner-" + rel + "-" + id), "Banner_Name", name, "Banner_Content_ID", id,
                    "Banner_Relation_ID", rel, "Y_Url", yt ? youtube(id) : "", "Y_Url_Code", yt ? id : "");
        }
        List<Rec> news = s.all("news");
        // The featured news is the first five of s.all("news"), or all of them when there are
        // fewer.
        for (Rec n : news.subList(0, Math.min(5, news.size()))) {
            x.rec("F_News", "F_News_Image", img("news-" + n.id()), "F_News_Title", n.get("title"),
                    "F_News_Description", n.snippet(), "F_News_Id", n.id(), "News_Web_Url", web("news", n.id()));
        }
        // The root's matinee and fresh entries each name one artist id. An unknown id gives an
        // empty name.
        star("Matinee_Star", s.root.get("matinee"));
        star("Fresh_Face", s.root.get("fresh"));
    }

    /**
     * Field names are built from the tag, so Fresh_Face gives Fresh_Face_Image, Fresh_Face_Id and
     * Fresh_Face_Name.
     */
    void star(String tag, String id) {
        x.rec(tag, tag + "_Image", img("artist-" + id), tag + "_Id", id, tag + "_Name", name("artist", id));
    }

    void theatres() {
        for (Rec f : films("intheatre")) {
            x.rec("In_Theater_Movie", "In_Theater_Movie_Image", img("film-" + f.id()), "In_Theater_Movie_Id", f.id(),
                    "In_Theater_Movie_Name", f.get("name"));
        }
        for (Rec f : films("comingsoon")) {
            x.rec("Coming_Soon_Movie", "Coming_Soon_Movie_Image", img("film-" + f.id()), "Coming_Soon_Movie_Id", f.id(),
                    "Coming_Soon_Movie_Name", f.get("name"));
        }
    }

    void photos() {
        // The photo wall uses each artist's first photo and is split by category. An artist in
        // both Actors and Actresses appears twice, and one in neither does not appear.
        for (Rec a : s.all("artist")) {
            if (a.list("cats").contains("Actors")) x.rec("Actor_Photo", "Actor_Image", img("artist-" + a.id() + "-photo-1"), "Actor_Id", a.id());
        }
        for (Rec a : s.all("artist")) {
            if (a.list("cats").contains("Actresses")) {
                x.rec("Actress_Photo", "Actress_Image", img("artist-" + a.id() + "-photo-1"), "Actress_Id", a.id());
            }
        }
        for (Rec f : s.all("film")) x.rec("Movie_Photo", "Movie_Image", img("film-" + f.id() + "-photo-1"), "Movie_Id", f.id());
        List<Rec> talks = s.all("talk");
        // At most six talks are listed, each with the talk's main image rather than a photo.
        for (Rec t : talks.subList(0, Math.min(6, talks.size()))) {
            x.rec("Talk_Photo", "Talk_Image", img("talk-" + t.id()), "Talk_ID", t.id(), "Talk_Title", t.get("title"));
        }
        star("Matinee_Star", s.root.get("matinee"));
        star("Fresh_Face", s.root.get("fresh"));
    }

    // ---- news and reviews -------------------------------------------------------------------

    void news(Rec n) {
        x.rec("News", "News_Id", n.id(), "News_Title", n.get("title"), "News_Image", img("news-" + n.id()),
                "News_Description", n.snippet(), "News_Date", n.get("date"), "News_Web_Url", web("news", n.id()));
    }

    void newsDetail() {
        // An unknown id returns before anything is added, which leaves the reply empty.
        Rec n = s.find("news", p("Params"));
        if (n == null) return;
        x.rec("News_Detail", "News_Image", img("news-" + n.id()), "News_Title", n.get("title"), "News_Date", n.get("date"),
                "News_Author", n.get("author"), "News_Description", n.html());
    }

    void review(Rec r) {
        x.rec("Review", "Review_Id", r.id(), "Review_Title", r.get("title"), "Review_Image", img("review-" + r.id()),
                "Review_Date", r.get("date"), "Review_Views", r.get("views"), "Review_Author", r.get("author"),
                "Review_Description", r.snippet(), "Review_Web_Url", web("reviews", r.id()));
    }

    void reviewDetail() {
        Rec r = s.find("review", p("Params"));
        if (r == null) return;
        x.rec("Review_Detail", "Review_Image", img("review-" + r.id()), "Review_Title", r.get("title"),
                "Review_Date", r.get("date"), "Review_Author", r.get("author"), "Review_Views", r.get("views"),
                "Review_Description", r.html(), "Review_Web_Url", web("reviews", r.id()));
        // After the detail come the film's other critic reviews and its user reviews. Passing this
        // review's id keeps it from being listed a second time.
        reviews(r.get("film"), r.id());
    }

    /** A film's critic reviews (all but one) and its users' reviews, newest first (1008, 100702). */
    void reviews(String film, String except) {
        for (Rec r : s.all("review")) {
            // Critic reviews keep the order of s.all("review"). For 100702, except is "", so no
            // critic review is skipped there.
            if (!r.get("film").equals(film) || r.id().equals(except)) continue;
            String author = r.get("author");
            // The critic image name is the author lowercased with spaces turned into dashes, so
            // Film Critic gives critic-film-critic.
            x.rec("Cr_Review", "Cr_Review_Title", r.get("title"), "Cr_Review_Id", r.id(),
                    "Cr_Review_Au_Img", img("critic-" + author.toLowerCase().replace(' ', '-')), "Cr_Review_Author", author,
                    "Cr_Review_Date", r.get("date"), "Cr_Review_Views", r.get("views"), "Cr_Review_Desc", r.plain(),
                    "Cr_Review_Web_Url", web("reviews", r.id()));
        }
        for (Review r : userReviews(film)) {
            // A user with an empty name is shown as User plus the user's id.
            User u = s.user(r.user, "");
            x.rec("User_Review", "User_Review_Id", r.id, "User_Review_Rating", r.stars, "User_Review_Au_Img", img("user-" + r.user),
                    "User_Review_Author", u.name.isEmpty() ? "User " + u.id : u.name, "User_Review_Date", r.date,
                    "User_Review_Desc", r.text);
        }
    }

    // ---- films ------------------------------------------------------------------------------

    void movie() {
        Rec f = s.find("film", p("Params"));
        if (f == null) return;
        // For a signed-out request u is null. Every status below is then Active, except the
        // waiting status of a released film.
        User u = user();
        List<Review> rs = userReviews(f.id());
        int sum = 0;
        for (Review r : rs) sum += r.stars;
        // Rounds to one decimal. Stars 4, 5 and 5 give 14 * 10 / 3 = 46.67, which rounds to 47, so
        // 4.7. No reviews give 0.
        double avg = rs.isEmpty() ? 0 : Math.round(sum * 10.0 / rs.size()) / 10.0;
        // A whole average drops its decimal point: stars 4 and 4 give 4.0, which is sent as 4.
        x.rec("MovieRating", "AverageRating", avg == Math.floor(avg) ? String.valueOf((int) avg) : String.valueOf(avg),
                "TotalUsers", rs.size());
        // Every video tied to this film becomes a clip, in video order.
        for (Rec v : s.all("video")) {
            if (!v.get("film").equals(f.id())) continue;
            String code = v.get("code");
            x.rec("Movie_Clip", "Youtube_Image_Url", img("video-" + code), "Youtube_Url", youtube(code),
                    "Youtube_Url_Code", code, "Clip_Title", v.get("title"));
        }
        // Crew entries have the form artist id:job, so 7:Director gives Crew_Id 7, Crew_Role
        // Director and the name of artist 7.
        for (String c : f.list("crew")) {
            // read by position: a space before and between the children, here and in Crew_Detail
            String[] idJob = c.split(":");
            x.open("Movie_Crew").sp().v("Crew_Name", name("artist", idJob[0])).sp();
            x.open("Crew_Detail").sp().v("Crew_Id", idJob[0]).sp().v("Crew_Role", idJob[1]).sp().close("Crew_Detail");
            x.sp().close("Movie_Crew");
        }
        for (String a : f.list("cast")) {
            x.rec("Movie_Cast", "Artist_Image", img("artist-" + a), "Artist_Name", name("artist", a), "Artist_Id", a);
        }
        // Active: the user can still do it; Inactive: done. A released film has no waiting list.
        String waiting = released(f) ? "deactive" : u != null && u.wait.contains(f.id()) ? "Inactive" : "Active";
        // Rated means the user already has a review of this film. Wished means the film is in the
        // user's wish list.
        String rated = u != null && s.review(u, f.id()) != null ? "Inactive" : "Active";
        String wished = u != null && u.wish.contains(f.id()) ? "Inactive" : "Active";
        x.rec("MovieDetails", "Movie_Image", img("film-" + f.id()), "Movie_Language", f.get("lang"), "Movie_Name", f.get("name"),
                "Movie_Type", f.get("type"), "Movie_Synopsis", f.text, "Movie_TotalUsers_Wait", count(f.id(), false),
                "Movie_TotalUsers_inWish", count(f.id(), true), "Movie_User_Waiting", waiting, "Movie_User_Rating", rated,
                "Movie_User_Wishlist", wished, "Movie_Release_Date", f.get("released"));
        List<String> ps = photos("film-", f);
        // Only the first PHOTO_PAGE (8) photos go here. The rest are reached through 1012.
        for (String ph : ps.subList(0, Math.min(PHOTO_PAGE, ps.size()))) x.v("Movie_Latest_Photo", ph);
        List<String> actors = new ArrayList<>(), actresses = new ArrayList<>(), directors = new ArrayList<>();
        // A cast member whose artist is in Actresses goes to the actress list. Everyone else, an
        // unknown id included, goes to actors.
        for (String a : f.list("cast")) (inCategory(a, "Actresses") ? actresses : actors).add(name("artist", a));
        // Only crew entries whose job is exactly Director count.
        for (String c : f.list("crew")) if (c.endsWith(":Director")) directors.add(name("artist", c.split(":")[0]));
        x.rec("Movie_Actor", "Movie_Actor_Name", String.join(", ", actors));
        x.rec("Movie_Actress", "Movie_Actress_Name", String.join(", ", actresses));
        x.rec("Movie_Director", "Movie_Director_Name", String.join(", ", directors));
    }

    void years() {
        // A set in reverse string order, so each year appears once, with 2014 before 2013.
        Set<String> years = new TreeSet<>(Comparator.reverseOrder());
        for (Rec f : s.all("film")) years.add(f.get("year"));
        for (String y : years) x.rec("Movie_Year", "Year_Id", y, "Year_Name", y);
    }

    /** 1016: the films of a year, or of the list intheatre, comingsoon or newdvd, by name. */
    void filmList() {
        // Both readings of Params are tried: films() matches the lists field, and the loop adds
        // the films whose year equals Params. The combined list is then ordered by name.
        List<Rec> list = films(p("Params"));
        for (Rec f : s.all("film")) if (f.get("year").equals(p("Params"))) list.add(f);
        for (Rec f : sorted(list)) x.rec("Movie", "Movie_Id", f.id(), "Movie_Name", f.get("name"));
    }

    // ---- artists ----------------------------------------------------------------------------

    void artist() {
        Rec a = s.find("artist", p("Params"));
        if (a == null) return;
        User u = user();
        List<Rec> films = new ArrayList<>();
        for (Rec f : s.all("film")) {
            boolean in = f.list("cast").contains(a.id());
            // The crew test needs the colon: artist 1 matches 1:Director but not 12:Director.
            for (String c : f.list("crew")) in |= c.startsWith(a.id() + ":");
            if (in) films.add(f);
        }
        for (Rec v : s.all("video")) {
            String code = v.get("code");
            for (Rec f : films) {
                if (!v.get("film").equals(f.id())) continue;
                x.rec("Artist_VideoClip", "Youtube_Image", img("video-" + code), "Youtube_Url", youtube(code),
                        "Youtube_Url_Code", code, "Video_Movie_Name", videoTitle(v));
            }
        }
        // The artist's unreleased films are upcoming, in film order. Released ones go to the year
        // groups below.
        for (Rec f : films) if (!released(f)) x.rec("UpComing_Movie", "UpComing_Movie_Name", f.get("name"), "UpComing_Movie_Id", f.id());
        int fans = 0;
        // Fans are counted over all users, not just the current one.
        for (User o : s.users) if (o.fans.contains(a.id())) fans++;
        x.rec("ArtistDetails", "Artist_Name", a.get("name"), "Artist_Image", img("artist-" + a.id()), "Artist_DOB", a.get("dob"),
                "Artist_DebutFilm", a.get("debut"), "Artist_Workingfield", a.get("field"), "Artist_Biography", a.kidText("bio"),
                "Artist_Totla_Fans", fans, "Artist_User_Fan_Status", u != null && u.fans.contains(a.id()) ? "Inactive" : "Active");
        Map<String, List<Rec>> years = new TreeMap<>(Comparator.reverseOrder());
        // Years run from highest to lowest, and within a year films are ordered by name, then id.
        for (Rec f : sorted(films)) if (released(f)) years.computeIfAbsent(f.get("year"), k -> new ArrayList<>()).add(f);
        years.forEach((y, fs) -> {
            // read by position: a space before and between the children
            x.open("Released_Movies_By_Year").sp().v("Released_Movies_Year", y);
            for (Rec f : fs) x.sp().rec("Released_Movie", "Released_Movie_Name", f.get("name"), "Released_Movie_Id", f.id());
            x.sp().close("Released_Movies_By_Year");
        });
        List<String> ps = photos("artist-", a);
        for (String ph : ps.subList(0, Math.min(PHOTO_PAGE, ps.size()))) x.v("Artist_Latest_Photo", ph);
    }

    void awardYears() {
        Rec a = s.find("artist", p("Params"));
        Map<String, Integer> years = new TreeMap<>(Comparator.reverseOrder());
        // Counts the awards per year. Two in 2012 and one in 2010 give Award_Year 2012 with 2,
        // then 2010 with 1.
        for (Rec w : a == null ? List.<Rec>of() : a.kids("award")) years.merge(w.get("year"), 1, Integer::sum);
        // Return_ID joins the artist id and the year with a dash, which awards() splits apart
        // again: artist 7 and 2012 give 7-2012.
        years.forEach((y, n) -> x.rec("Award_Year", "Year", y, "Return_ID", a.id() + "-" + y, "NumberOfArawds", n));
    }

    /** 1019: the awards of one Return_ID, that is artist id-year. */
    void awards() {
        // Params 7-2012 gives key [7, 2012]. A Params without a dash gives one part, and then no
        // awards.
        String[] key = p("Params").split("-");
        Rec a = s.find("artist", key[0]);
        for (Rec w : a == null || key.length < 2 ? List.<Rec>of() : a.kids("award")) {
            if (!w.get("year").equals(key[1])) continue;
            // Each award opens cat_listings with its title and text, adds the film it was for,
            // then closes it, so Awards_Movie sits inside cat_listings.
            x.open("cat_listings").v("category_name", w.get("title")).v("category_Description", w.text);
            x.rec("Awards_Movie", "Awards_Movie_Id", w.get("film"), "Awards_Movie_Name", name("film", w.get("film")));
            x.close("cat_listings");
        }
    }

    /** Artists of a category (all when null) by name, as tag with tag_Image, tag_Name, tag_Id. */
    void people(String tag, String category) {
        for (Rec a : sorted(s.all("artist"))) {
            if (category != null && !a.list("cats").contains(category)) continue;
            x.rec(tag, tag + "_Image", img("artist-" + a.id()), tag + "_Name", a.get("name"), tag + "_Id", a.id());
        }
    }

    // ---- photos and videos --------------------------------------------------------------------

    /** The photo URLs of a film, artist or talk: prefix + id + "-photo-" + n. */
    List<String> photos(String prefix, Rec r) {
        List<String> out = new ArrayList<>();
        // The count comes from the photos field. A missing or non-numeric value gives no photos,
        // and so does a null record. Film 12 with photos 3 gives film-12-photo-1 to
        // film-12-photo-3.
        for (int i = 1; r != null && i <= num(r.get("photos"), 0); i++) out.add(img(prefix + r.id() + "-photo-" + i));
        return out;
    }

    void photoPage(String prefix, Rec r) {
        // An unknown film or artist still gets the paging fields, with one empty page.
        for (String url : page(photos(prefix, r), PHOTO_PAGE)) x.rec("Image", "Photo_Url", url);
    }

    List<Rec> videos(String category) {
        List<Rec> out = new ArrayList<>();
        for (Rec v : s.all("video")) if (v.list("cats").contains(category)) out.add(v);
        return out;
    }

    Rec video(String code) {
        // The first video with the code wins. Null comes back when there is none, and videoTitle
        // turns that into an empty name.
        for (Rec v : s.all("video")) if (v.get("code").equals(code)) return v;
        return null;
    }

    String videoTitle(Rec v) {
        if (v == null) return "";
        String film = name("film", v.get("film")), title = v.get("title");
        // The film name is added in front unless the title already starts with it. Film X with
        // title Trailer gives X: Trailer; title X Trailer stays as it is.
        return film.isEmpty() || title.startsWith(film) ? title : film + ": " + title;
    }

    void video(String tag, Rec v) {
        String code = v.get("code"), film = name("film", v.get("film"));
        // The description is desc when set. Otherwise it is the title when the video has no film,
        // or From plus the film name. A missing film name is sent as 0.
        String desc = !v.get("desc").isEmpty() ? v.get("desc") : film.isEmpty() ? v.get("title") : "From " + film;
        x.rec(tag, "Video_URL", youtube(code), "Video_Image", img("video-" + code), "Video_Title", v.get("title"),
                "Video_Description", desc, "Video_Film_Name", film.isEmpty() ? "0" : film, "Video_URL_Code", code);
    }

    // ---- show times ---------------------------------------------------------------------------

    /** Is the film (any film when none) shown in the district and the place (any when null)? */
    boolean showing(String film, Rec district, Rec place) {
        // Show rows are read by position: 0 is the district, 1 the place, and 4 the show with its
        // film. District and place are compared by identity, so callers pass records obtained from
        // s.
        for (Rec[] w : s.shows) {
            boolean isFilm = film == null || film.isEmpty() || w[4].get("film").equals(film);
            if (isFilm && (district == null || w[0] == district) && (place == null || w[1] == place)) return true;
        }
        return false;
    }

    /** 1254: Theatre > Screen > Show for the film at the place. */
    void showtimes() {
        String place = p("place_id"), film = p("film_id");
        Rec theatre = null, screen = null;
        for (Rec[] w : s.shows) {
            // Rows of other places are skipped, and so are rows of other films when film_id is
            // given. An empty film_id keeps every film.
            if (!w[1].id().equals(place) || !(film.isEmpty() || w[4].get("film").equals(film))) continue;
            // Screen is closed before Theatre so the elements nest. Elements are opened as rows
            // arrive, so rows of one screen need to be next to each other to fall under a single
            // Screen.
            if (screen != null && w[3] != screen) x.close("Screen");
            if (theatre != null && w[2] != theatre) x.close("Theatre");
            if (w[2] != theatre) x.open("Theatre").v("Theatre_Name", w[2].get("name"));
            if (w[3] != screen) x.open("Screen").v("Screen_Name", w[3].get("name"));
            theatre = w[2];
            screen = w[3];
            for (String t : w[4].list("times")) x.rec("Show", "Show_Time", t, "Show_Name", showName(t));
        }
        // After the last row, a screen and its theatre are still open. With no matching row
        // nothing was opened, so nothing closes.
        if (screen != null) x.close("Screen").close("Theatre");
    }

    static String showName(String time) {
        // Turns the hour into 24-hour time. 12:30 PM gives 12 % 12 + 12 = 12 (Matinee), 9:00 AM
        // gives 9 (Morning show), 6:30 PM gives 18 (Evening show) and 7:00 PM gives 19 (Night
        // show).
        int h = num(time.split(":")[0], 0) % 12 + (time.endsWith("PM") ? 12 : 0);
        return h < 12 ? "Morning show" : h < 16 ? "Matinee" : h < 19 ? "Evening show" : "Night show";
    }

    // ---- users and writes ---------------------------------------------------------------------

    /** The request's user: none when user_id is empty (signed out), whatever fb_id it keeps. */
    User user() {
        return p("user_id").isEmpty() ? null : s.user(p("user_id"), p("fb_id"));
    }

    void profile() {
        User u = user();
        // A signed-out request gets an empty profile.
        if (u == null) return;
        for (String f : u.wait) {
            x.rec("Waiting_Movie", "Waiting_Movie_Id", f, "Waiting_Movie_Image", img("film-" + f), "Waiting_Movie_Name", name("film", f));
        }
        for (String f : u.wish) {
            x.rec("WishList_Movie", "WishList_Movie_Id", f, "WishList_Movie_Image", img("film-" + f), "WishList_Movie_Name", name("film", f));
        }
        // Watched films are the ones the user has reviewed, one per review, in the order of
        // s.reviews.
        for (Review r : s.reviews) {
            if (!r.user.equals(u.id)) continue;
            x.rec("Watched_Movie", "Watched_Movie_Id", r.film, "Watched_Movie_Image", img("film-" + r.film),
                    "Watched_Movie_Name", name("film", r.film));
        }
        for (String a : u.fans) x.rec("User_Fan_Artist", "UFA_Id", a, "UFA_Image", img("artist-" + a), "UFA_Name", name("artist", a));
    }

    void login() {
        String fb = p("fb_id");
        // An empty fb_id gives a User with every field empty, without calling s.login.
        User u = fb.isEmpty() ? null : s.login(fb, p("mail_id"), p("fb_name"));
        x.rec("User", "FBID", u == null ? "" : u.fb, "EmailID", u == null ? "" : u.mail, "FenberelID", u == null ? "" : u.id);
    }

    /** 1601 review (a review also marks the film watched), 1611/1612 waiting, 1622 watched, 1631/1632 wish. */
    void filmWrite() {
        String id = p("ID"), film = p("film_id"), err = null, ok;
        User u = user();
        Rec f = s.find("film", film);
        // Only the first error is kept: no user, then no film, then the case's own checks, each of
        // which runs only while err is still null.
        if (u == null) err = "Please log in first";
        else if (f == null) err = "No such film";
        switch (id) {
            case "1601": {
                int stars = num(p("star_rate"), 0);
                // A review needs a released film, no earlier review by the same user, and 1 to 5
                // stars. A missing or non-numeric star_rate counts as 0 and fails.
                if (err == null && !released(f)) err = "You can review this film once it is released";
                else if (err == null && s.review(u, film) != null) err = "You have already reviewed this film";
                else if (err == null && (stars < 1 || stars > 5)) err = "Please rate the film from 1 to 5 stars";
                if (err == null) s.addReview(u, film, stars, p("user_review"));
                // ok is set even when err is set; the reply below chooses between them.
                ok = "Thank you, your review is posted";
                break;
            }
            case "1611":
                // The released check comes first, so a released film is not added. add giving
                // false is read as the film already being listed.
                if (err == null && released(f)) err = "This film is already released";
                else if (err == null && !u.wait.add(film)) err = "This film is already in your waiting list";
                ok = "Added to your waiting list";
                break;
            case "1612":
                if (err == null && !u.wait.remove(film)) err = "This film is not in your waiting list";
                ok = "Removed from your waiting list";
                break;
            case "1622": // watched means reviewed: the user's review and rating go
                // Removing the user's review is what clears the watched mark. When nothing is
                // removed, the error is set.
                if (err == null && !s.reviews.remove(s.review(u, film))) err = "This film is not in your watched list";
                ok = "Removed from your watched list";
                break;
            case "1631":
                if (err == null && !u.wish.add(film)) err = "This film is already in your wish list";
                ok = "Added to your wish list";
                break;
            default: // 1632
                if (err == null && !u.wish.remove(film)) err = "This film is not in your wish list";
                ok = "Removed from your wish list";
        }
        // the app reads 1612, 1622 and 1632 as Save_MovieWaiting too
        String tag = id.equals("1601") ? "NewMovieRating" : id.equals("1631") ? "Save_To_WishList" : "Save_MovieWaiting";
        // Exactly one of Success and ErrorMessage is non-empty.
        x.rec(tag, "Success", err == null ? ok : "", "ErrorMessage", err == null ? "" : err);
    }

    /** 1641 become fan, 1642 stop being fan. */
    void fanWrite() {
        // name() gives "" for an unknown artist id, and here that stands for no such artist.
        String artist = p("artist_id"), name = name("artist", artist), err = null, ok;
        User u = user();
        if (u == null) err = "Please log in first";
        else if (name.isEmpty()) err = "No such artist";
        if (p("ID").equals("1641")) {
            // add or remove giving false means the fan state was already as asked.
            if (err == null && !u.fans.add(artist)) err = "You are already a fan of " + name;
            ok = "You are now a fan of " + name;
        } else {
            if (err == null && !u.fans.remove(artist)) err = "You are not a fan of " + name;
            ok = "You are no longer a fan of " + name;
        }
        x.rec("Save_ArtistFan", "Success", err == null ? ok : "", "ErrorMessage", err == null ? "" : err);
    }

    // ---- helpers ------------------------------------------------------------------------------

    String p(String key) {
        // A missing field reads as "", and the branches treat that as absent.
        return q.getOrDefault(key, "");
    }

    static int num(String v, int dflt) {
        try {
            // Trims first, so " 5 " gives 5. Any text that is not an integer, the empty string
            // included, gives dflt.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    String img(String name) {
        // Joins the root's images prefix, the name and .png. For example, news-5 gives that prefix
        // followed by news-5.png.
        return s.root.get("images") + name + ".png";
    }

    String web(String kind, String id) {
        // Joins the root's web prefix, the kind, a slash and the id, so news and 5 give that
        // prefix followed by news/5.
        return s.root.get("web") + kind + "/" + id;
    }

    static String youtube(String code) {
        return "http://www.youtube.com/watch?v=" + code;
    }

    String field(String tag, String id, String key) {
        Rec r = s.find(tag, id);
        return r == null ? "" : r.get(key);
    }

    String name(String tag, String id) {
        return field(tag, id, "name");
    }

    boolean released(Rec film) {
        // A film counts as released when its released field is non-empty, whatever date it holds.
        return !film.get("released").isEmpty();
    }

    boolean inCategory(String artist, String category) {
        Rec a = s.find("artist", artist);
        return a != null && a.list("cats").contains(category);
    }

    List<Rec> films(String list) {
        List<Rec> out = new ArrayList<>();
        for (Rec f : s.all("film")) if (f.list("lists").contains(list)) out.add(f);
        return out;
    }

    List<Rec> sorted(List<Rec> list) {
        List<Rec> out = new ArrayList<>(list);
        // Orders by lowercased name, and id breaks ties between equal names.
        out.sort(Comparator.comparing((Rec r) -> r.get("name").toLowerCase()).thenComparing(Rec::id));
        return out;
    }

    List<Review> userReviews(String film) {
        List<Review> out = new ArrayList<>();
        for (Review r : s.reviews) if (r.film.equals(film)) out.add(r);
        // Sorts by date, then by numeric id, and reverses the whole order. The result puts the
        // latest date first, and on the same date the higher id first.
        out.sort(Comparator.comparing((Review r) -> r.date).thenComparing(r -> num(r.id, 0)).reversed());
        return out;
    }

    int count(String film, boolean wish) {
        int n = 0;
        // Counts the users whose wish list (when wish is true) or waiting list holds the film.
        for (User u : s.users) if ((wish ? u.wish : u.wait).contains(film)) n++;
        return n;
    }

    int pageSize() {
        int n = num(p("Params"), 25);
        // Params 10 gives 10. Empty, non-numeric, 0 or 150 give 25.
        return n < 1 || n > 100 ? 25 : n;
    }

    /** Writes Total_Pages, Current_Page and Next_Page, and returns the items of page Page_no (1 if none). */
    <T> List<T> page(List<T> list, int size) {
        // Ceiling division: 20 items in pages of 8 give (20 + 7) / 8 = 3 pages, and an empty list
        // still gives 1 page. A Page_no of 0 or below becomes 1.
        int total = Math.max(1, (list.size() + size - 1) / size), page = Math.max(1, num(p("Page_no"), 1));
        // Next_Page stays on the last page instead of going past it.
        x.v("Total_Pages", total).v("Current_Page", page).v("Next_Page", page < total ? page + 1 : page);
        // A page past the end starts at the end of the list: Page_no 5 with 20 items gives from 20
        // and an empty list.
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }
}
