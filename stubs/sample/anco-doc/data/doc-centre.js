// Stand-in for the documentation centre's script (documentation package anco-doc): lists the documents of docsData
// (documents/doc-json.php) with their thumbnails, in the page's language.
function showDocuments(lang) {
	var list = document.getElementById('docs');
	(typeof docsData === 'undefined' ? [] : docsData).forEach(function (doc) {
		var title = doc.doc_ID;
		doc.language.forEach(function (l) { if (l.code === lang) title = l.title; });
		var item = document.createElement('li');
		var img = document.createElement('img');
		img.src = doc.thumbnail;
		item.appendChild(img);
		doc.docs.forEach(function (file) {
			var link = document.createElement('a');
			link.href = file.url;
			link.textContent = title + ' (' + file.filetype + ', ' + doc.date + ')';
			item.appendChild(link);
		});
		list.appendChild(item);
	});
}
