# Builds bundle/FTS.db, the stand-in content's search index: one search_base row per page of bundle/.
import glob, html, os, re, sqlite3
db = "bundle/FTS.db"
if os.path.exists(db): os.remove(db)
con = sqlite3.connect(db)
con.execute("CREATE TABLE search_base (path TEXT, searchableText TEXT, keywords TEXT, subject TEXT, title TEXT)")
for f in sorted(glob.glob("bundle/*.html")):
    page = open(f, encoding="utf-8").read()
    meta = lambda n: (re.findall('<meta name="%s" content="([^"]*)"' % n, page) or [""])[0]
    if not meta("subject"): continue
    text = html.unescape(re.sub(r"\s+", " ", re.sub(r"<[^>]+>", " ", page.split("<body>")[1]))).strip()
    con.execute("INSERT INTO search_base VALUES (?, ?, ?, ?, ?)", ("content/" + os.path.basename(f)[:-5], text, meta("keywords"), meta("subject"), re.findall("<title>(.*?)</title>", page)[0]))
con.execute("PRAGMA user_version = 1")
con.commit()
