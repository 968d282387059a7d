// Called by the app: scrolls to an anchor's id or name
function jumpTo(anchor) {
	var e = document.getElementById(anchor) || document.getElementsByName(anchor)[0];
	if (e) e.scrollIntoView();
}

// Called by the app: marks every case-insensitive occurrence of term in the page's text
function uiWebview_HighlightAllOccurencesOfString(term) {
	term = term.toLowerCase();
	if (!term) return;
	var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT), node, nodes = [];
	while ((node = walker.nextNode())) nodes.push(node);
	nodes.forEach(function (n) {
		var i;
		while ((i = n.nodeValue.toLowerCase().indexOf(term)) >= 0) {
			var match = n.splitText(i);
			n = match.splitText(term.length);
			var mark = document.createElement("mark");
			match.parentNode.replaceChild(mark, match);
			mark.appendChild(match);
		}
	});
}
