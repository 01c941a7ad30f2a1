// Page functions that InfoView calls: read aloud (syn, nextutt) and search in the page
// (resetSearch, searchNext, searchPrev). Plain globals, so loading the script twice is harmless.

var sentences = [];
var sentenceIndex = 0;

// Reads the page aloud: each sentence goes to Ext.setutt, nextutt() hands on the next one.
function syn() {
	var text = document.body ? (document.body.innerText || document.body.textContent || '') : '';
	sentences = [];
	var parts = text.match(/[^.!?\n]+[.!?]*/g) || [];
	for (var i = 0; i < parts.length; i++) {
		var s = parts[i].replace(/\s+/g, ' ').trim();
		if (/\w/.test(s)) {
			sentences.push(s);
		}
	}
	sentenceIndex = -1;
	nextutt();
}

function nextutt() {
	sentenceIndex++;
	if (sentenceIndex < sentences.length) {
		Ext.setutt(sentences[sentenceIndex]);
	} else {
		Ext.endsyn();
	}
}

// The next search starts from the top of the page again.
function resetSearch() {
	window.getSelection().removeAllRanges();
}

function searchNext(text) {
	findText(text, false);
}

function searchPrev(text) {
	findText(text, true);
}

// Selects the next (or previous) match, ignoring case and wrapping round, and scrolls to it.
function findText(text, backwards) {
	if (!text) {
		return;
	}
	if (window.find(text, false, backwards, true)) {
		var node = window.getSelection().anchorNode;
		var el = node && (node.nodeType === 1 ? node : node.parentNode);
		if (el && el.scrollIntoView) {
			el.scrollIntoView({ block: 'center' });
		}
	}
}
