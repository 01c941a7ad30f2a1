// Reads the page aloud with main.js, as the page does under InfoView: syn(), then nextutt()
// after each utterance, until Ext.endsyn().
const test = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const path = require('node:path');
const vm = require('node:vm');

const script = fs.readFileSync(path.join(__dirname, '../../main/assets/js/main.js'), 'utf8');

function readAloud(text) {
	const calls = [];
	const page = {
		document: { body: { innerText: text } },
		Ext: { setutt: (s) => calls.push(s), endsyn: () => calls.push('<end>') },
	};
	vm.createContext(page);
	vm.runInContext(script, page);
	vm.runInContext('syn()', page);
	for (let i = 0; i < 20 && calls[calls.length - 1] !== '<end>'; i++) {
		vm.runInContext('nextutt()', page);
	}
	return calls;
}

test('sentences are spoken in order, then endsyn', () => {
	assert.deepStrictEqual(readAloud('Kartini\nShe was born in Jepara.  She wrote letters! Why?'),
		['Kartini', 'She was born in Jepara.', 'She wrote letters!', 'Why?', '<end>']);
});

test('a page with no text ends at once', () => {
	assert.deepStrictEqual(readAloud('  \n '), ['<end>']);
});
