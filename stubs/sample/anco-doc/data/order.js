// Stand-in for the order forms' script of the documentation package anco-doc: gathers the order (header fields and
// positions) as the JSON that window.app (the platform's order.JavaBridge) takes, and adds a position read from a
// pasted eList QR text.
var HEADER = [['address-object', 'Project'], ['address-bauteil', 'Building part'], ['address-plan', 'Plan no.'],
	['address-liste', 'List no.'], ['pos', 'Position'], ['address-date', 'Order date'], ['address-termin', 'Delivery date'],
	['address-gez', 'Drawn by'], ['address-gepr', 'Checked by']];
['ing', 'unternehmen', 'liefer'].forEach(function (who) {
	var label = {ing: 'Engineer', unternehmen: 'Contractor', liefer: 'Delivery'}[who];
	HEADER.push(['address-' + who + '-name', label], ['address-' + who + '-strasse', label + ' street'],
		['address-' + who + '-ort', label + ' place']);
});

function init(values, rows) {
	var header = document.getElementById('header');
	HEADER.forEach(function (field) {
		var input = document.createElement('input');
		input.name = field[0];
		input.value = values[field[0]] || '';
		var label = document.createElement('label');
		label.textContent = field[1];
		header.appendChild(label);
		header.appendChild(input);
	});
	rows.forEach(addRow);
}

function addRow(values) {
	var row = document.getElementById('positions').tBodies[0].insertRow();
	document.querySelectorAll('#positions th').forEach(function (th) {
		var input = document.createElement('input');
		input.name = th.dataset.key;
		input.value = values[th.dataset.key] || '';
		row.insertCell().appendChild(input);
	});
}

function order() {
	var data = {positions: []};
	document.querySelectorAll('#header input').forEach(function (input) { data[input.name] = input.value; });
	Array.from(document.getElementById('positions').tBodies[0].rows).forEach(function (row) {
		var position = {};
		row.querySelectorAll('input').forEach(function (input) { if (input.value) position[input.name] = input.value; });
		data.positions.push(position);
	});
	return JSON.stringify(data);
}

function call(action) {
	var status = document.getElementById('status');
	if (!window.app) {
		status.textContent = 'window.app is missing: open this page in the Software Platform.';
		return;
	}
	status.textContent = action(window.app) || '';
}

function preview() { call(function (app) { app.showReport(order()); }); }
function savePdf() { call(function (app) { return app.savePdf(order()); }); }
function readQR() {
	call(function (app) { addRow(JSON.parse(app.parseQRString(document.getElementById('qr').value))); });
}
